package dao;

import android.content.Context;

import app.db.JsonTableDao;
import com.dalveno.generic.dto.CreditOptionDTO;

/** Local table credit_option: the downloaded list, one JSON row each. */
public class CreditOptionDao extends JsonTableDao<CreditOptionDTO> {

    public CreditOptionDao(Context context) {
        super(context, "credit_option", CreditOptionDTO.class);
    }
}
