package dao;

import android.content.Context;

import app.db.JsonTableDao;
import com.dalveno.generic.dto.SolnoToDTO;

import java.util.List;

/** Local table market_level: the downloaded list, one JSON row each. */
public class MarketLevelDao extends JsonTableDao<SolnoToDTO> {

    public MarketLevelDao(Context context) {
        super(context, "market_level", SolnoToDTO.class);
    }

    public void saveMarketLevels(List<SolnoToDTO> levels) {
        insertAll(levels);
    }
}
