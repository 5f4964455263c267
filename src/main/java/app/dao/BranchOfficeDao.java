package app.dao;

import android.content.Context;

import com.dalveno.generic.dto.DistributorBranchOfficeDTO;
import com.dalveno.generic.dto.DistributorDTO;

import java.util.List;

/** The branch offices of one kept distributor (kept in the distributor's row). */
public class BranchOfficeDao extends DistributorDao {

    public BranchOfficeDao(Context context) {
        super(context);
    }

    /** Keeps the list as the distributor's branch offices, in its stored row. */
    public void saveBranchOffices(List<DistributorBranchOfficeDTO> branchOffices, DistributorDTO distributor) {
        distributor.setBranchOfficeList(branchOffices);
        updateDistributor(distributor);
    }
}
