package dao;

import android.content.Context;

import app.db.JsonTableDao;
import com.dalveno.generic.dto.DealerDTO;

import java.util.List;

/** Local table dealer: the downloaded list, one JSON row each. */
public class DealerDao extends JsonTableDao<DealerDTO> {

    public DealerDao(Context context) {
        super(context, "dealer", DealerDTO.class);
    }

    public void saveAll(List<DealerDTO> dealers) {
        insertAll(dealers);
    }
}
