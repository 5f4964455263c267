/*
 * Wraps a single market DTO in a Serializable bean; the market is null until setMarket stores one.
 */
package app.model;

import com.dalveno.generic.dto.MarketDTO;

import java.io.Serializable;

public class MarketSelection implements Serializable {
    private MarketDTO market;

    public MarketSelection() {
    }

    public MarketDTO getMarket() {
        return market;
    }

    public void setMarket(MarketDTO market) {
        this.market = market;
    }

}
