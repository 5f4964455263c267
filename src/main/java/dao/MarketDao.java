package dao;

import android.content.Context;

import app.db.JsonTableDao;
import com.dalveno.generic.dto.MarketDTO;
import com.dalveno.generic.dto.SearchCriteriaDTO;

import java.util.ArrayList;
import java.util.List;

/** Local table market: the downloaded list, one JSON row each. */
public class MarketDao extends JsonTableDao<MarketDTO> {

    public MarketDao(Context context) {
        super(context, "market", MarketDTO.class);
    }

    public void saveMarkets(List<MarketDTO> markets) {
        insertAll(markets);
    }

    /**
     * The markets of the criteria's level rank (when set) under its parent market (when set): a
     * market is under the parent when the parent is in its parent market list.
     */
    public List<MarketDTO> getMarkets(SearchCriteriaDTO criteria) {
        List<MarketDTO> result = new ArrayList<>();
        for (MarketDTO market : getAll()) {
            Integer rank = market.getSolnoTo() == null ? null : market.getSolnoTo().getRank();
            if (criteria.getRank() != null && !criteria.getRank().equals(rank)) {
                continue;
            }
            if (criteria.getParentMarketId() != null && !hasParent(market, criteria.getParentMarketId())) {
                continue;
            }
            result.add(market);
        }
        return result;
    }

    private static boolean hasParent(MarketDTO market, Long parentId) {
        if (market.getParentMarketList() != null) {
            for (MarketDTO parent : market.getParentMarketList()) {
                if (parent != null && parentId.equals(parent.getId())) {
                    return true;
                }
            }
        }
        return false;
    }
}
