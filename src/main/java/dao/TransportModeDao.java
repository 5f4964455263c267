package dao;

import android.content.Context;

import app.db.JsonTableDao;
import com.dalveno.generic.dto.TransportModeDTO;

/** Local table transport_mode: the downloaded list, one JSON row each. */
public class TransportModeDao extends JsonTableDao<TransportModeDTO> {

    public TransportModeDao(Context context) {
        super(context, "transport_mode", TransportModeDTO.class);
    }
}
