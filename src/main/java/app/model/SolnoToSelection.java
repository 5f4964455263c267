/*
 * Observable selection of a market, a solnoTo and a date for data binding, the same shape as
 * ProductMarketSelection without the product. Each setter compares references and notifies only on
 * a change, with id 5 for the date, 28 for the market and 29 for solnoTo.
 */
package app.model;

import androidx.databinding.BaseObservable;

import com.dalveno.generic.dto.MarketDTO;
import com.dalveno.generic.dto.SolnoToDTO;

import java.util.Calendar;

public class SolnoToSelection extends BaseObservable {
    private MarketDTO market;
    private SolnoToDTO solnoTo;
    private Calendar date;

    public SolnoToSelection() {
    }

    /**
     * Returns null for null input. Otherwise it returns a shallow copy of all three references,
     * set directly on the fields so no notifications fire.
     */
    public static SolnoToSelection copyOf(SolnoToSelection other) {
        if (other == null) {
            return null;
        }
        SolnoToSelection solnoToSelection = new SolnoToSelection();
        solnoToSelection.date =other.date;
        solnoToSelection.market = other.market;
        solnoToSelection.solnoTo = other.solnoTo;
        return solnoToSelection;
    }

    public Calendar getDate() {
        return date;
    }

    public MarketDTO getMarket() {
        return market;
    }

    public SolnoToDTO getSolnoTo() {
        return solnoTo;
    }

    public void setDate(Calendar date) {
        if (this.date != date) {
            this.date = date;
            notifyPropertyChanged(5);
        }
    }

    public void setMarket(MarketDTO market) {
        if (this.market != market) {
            this.market = market;
            notifyPropertyChanged(28);
        }
    }

    public void setSolnoTo(SolnoToDTO solnoTo) {
        if (this.solnoTo != solnoTo) {
            this.solnoTo = solnoTo;
            notifyPropertyChanged(29);
        }
    }

}
