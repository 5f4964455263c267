package dao;

import android.content.Context;

import app.db.JsonTableDao;
import com.dalveno.generic.dto.TrackingLocationDTO;

import java.util.List;

/** Local table tracking_location: the downloaded list, one JSON row each. */
public class CustomerApi extends JsonTableDao<TrackingLocationDTO> {

    public CustomerApi(Context context) {
        super(context, "tracking_location", TrackingLocationDTO.class);
    }

    /** The kept tracking locations not yet uploaded. */
    public List<TrackingLocationDTO> getTrackingLocations() {
        return getAll();
    }

    /** Drops the kept tracking locations once they are uploaded. */
    public void sync() {
        deleteAll();
    }
}
