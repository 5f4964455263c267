package app.netPayable;

import com.dalveno.generic.dto.MarketDTO;

import app.model.MarketSelection;

/** Between the filter criteria's market and the market picker's selection. */
public class FilterMapper {

    /** Null market gives null (nothing picked). */
    public static MarketSelection toMarketSelection(MarketDTO market) {
        if (market == null) {
            return null;
        }
        MarketSelection selection = new MarketSelection();
        selection.setMarket(market);
        return selection;
    }

    public static MarketDTO fromMarketSelection(MarketSelection selection) {
        return selection == null ? null : selection.getMarket();
    }
}
