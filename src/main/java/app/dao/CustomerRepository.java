package app.dao;

import android.content.Context;

import app.db.JsonTableDao;
import com.dalveno.generic.dto.CustomerDTO;

import java.util.Collections;

/** Local table customer: the downloaded list, one JSON row each. */
public class CustomerRepository extends JsonTableDao<CustomerDTO> {

    public CustomerRepository(Context context) {
        super(context, "customer", CustomerDTO.class);
    }

    /** Replaces the stored row of that customer. */
    public void update(CustomerDTO customer) {
        insertAll(Collections.singletonList(customer));
    }

    /** The stored customers of the criteria's market (all of them when it names none). */
    public java.util.List<CustomerDTO> getCustomers(app.model.DistributorMarket criteria) {
        java.util.List<CustomerDTO> matching = new java.util.ArrayList<>();
        Long marketId = criteria == null || criteria.getMarket() == null ? null : criteria.getMarket().getId();
        for (CustomerDTO customer : getAll()) {
            boolean inMarket = marketId == null;
            if (customer.getMarketList() != null) {
                for (com.dalveno.generic.dto.MarketDTO market : customer.getMarketList()) {
                    inMarket |= market != null && marketId.equals(market.getId());
                }
            }
            if (inMarket) matching.add(customer);
        }
        return matching;
    }
}
