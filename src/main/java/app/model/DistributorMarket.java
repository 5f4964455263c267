/*
 * Pairs a distributor DTO with a market DTO as a Serializable bean; each setter just stores its
 * reference, so either side may be null and nothing ties the two together.
 */
package app.model;

import com.dalveno.generic.dto.DistributorDTO;
import com.dalveno.generic.dto.MarketDTO;

import java.io.Serializable;

public class DistributorMarket implements Serializable {
    private DistributorDTO distributor;
    private MarketDTO market;

    public DistributorMarket() {
    }


    public DistributorDTO getDistributor() {
        return distributor;
    }

    public MarketDTO getMarket() {
        return market;
    }

    public void setDistributor(DistributorDTO distributor) {
        this.distributor = distributor;
    }

    public void setMarket(MarketDTO market) {
        this.market = market;
    }

}
