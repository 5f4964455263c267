package app.dao;

import android.content.Context;

import app.db.JsonTableDao;
import com.dalveno.generic.dto.CustomerDTO;

import com.dalveno.generic.dto.MarketDTO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.model.DistributorMarket;

/** Local table customer: the downloaded list, one JSON row each. */
public class CustomerRepository extends JsonTableDao<CustomerDTO> {

    public CustomerRepository(Context context) {
        super(context, "customer", CustomerDTO.class);
    }

    /** Replaces the stored row of that customer. */
    public void update(CustomerDTO customer) {
        insertAll(Collections.singletonList(customer));
    }

    /** The kept customers of the criteria's market (all kept customers when it has none). */
    public List<CustomerDTO> getCustomers(DistributorMarket criteria) {
        Long marketId = criteria == null || criteria.getMarket() == null ? null : criteria.getMarket().getId();
        List<CustomerDTO> result = new ArrayList<>();
        for (CustomerDTO customer : getAll()) {
            if (marketId == null || inMarket(customer.getMarketList(), marketId)) {
                result.add(customer);
            }
        }
        return result;
    }

    private static boolean inMarket(List<MarketDTO> markets, Long marketId) {
        if (markets != null) {
            for (MarketDTO market : markets) {
                if (market != null && marketId.equals(market.getId())) {
                    return true;
                }
            }
        }
        return false;
    }
}
