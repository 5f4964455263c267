/*
 * Holds search criteria as a mutable bean: a name, customer, dealer, distributor and market DTOs,
 * a start and end Calendar, and two flags. It has the same references as CustomerDealerFilter but
 * no id, description or reference, and its flags are primitives rather than boxed. Each setter
 * only stores its argument and each getter returns the stored reference, so Calendar objects are
 * shared with whoever passed them in.
 */
package app.model;

import com.dalveno.generic.dto.CustomerDTO;
import com.dalveno.generic.dto.DealerDTO;
import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.dto.MarketDTO;

import java.io.Serializable;
import java.util.Calendar;

public class CustomerDealerSearch implements Serializable {
    private String name;
    private CustomerDTO customer;
    private DealerDTO dealer;
    private DistributorDTO distributor;
    private MarketDTO market;
    private Calendar startDate;
    private Calendar endDate;
    /**
     * Primitive booleans default to false, so a fresh search reports neither included nor
     * excluded. The two are set independently and can both be true at once.
     */
    private boolean included;
    private boolean excluded;

    public CustomerDealerSearch() {
    }


    public CustomerDTO getCustomer() {
        return customer;
    }

    public DealerDTO getDealer() {
        return dealer;
    }

    public DistributorDTO getDistributor() {
        return distributor;
    }

    public Calendar getEndDate() {
        return endDate;
    }

    public MarketDTO getMarket() {
        return market;
    }

    public Calendar getStartDate() {
        return startDate;
    }

    public String getName() {
        return name;
    }

    public boolean isIncluded() {
        return included;
    }

    public boolean isExcluded() {
        return excluded;
    }


    public void setCustomer(CustomerDTO customer) {
        this.customer = customer;
    }

    public void setDealer(DealerDTO dealer) {
        this.dealer = dealer;
    }

    public void setDistributor(DistributorDTO distributor) {
        this.distributor = distributor;
    }

    public void setEndDate(Calendar endDate) {
        this.endDate = endDate;
    }

    public void setIncluded(boolean included) {
        this.included = included;
    }

    public void setMarket(MarketDTO market) {
        this.market = market;
    }

    public void setExcluded(boolean excluded) {
        this.excluded = excluded;
    }

    public void setStartDate(Calendar startDate) {
        this.startDate = startDate;
    }

    public void setName(String name) {
        this.name = name;
    }

}
