package dao;

import android.content.Context;

import app.db.JsonTableDao;
import com.dalveno.generic.dto.SoltaRexDTO;

/** Local table distributor_type: the downloaded list, one JSON row each. */
public class DistributorTypeDao extends JsonTableDao<SoltaRexDTO> {

    public DistributorTypeDao(Context context) {
        super(context, "distributor_type", SoltaRexDTO.class);
    }
}
