/*
 * Observable selection of a market, a solnoTo DTO, a date and a product for data binding. Setters
 * compare by reference and call notifyPropertyChanged only when the stored reference changes, with
 * id 5 for the date, 28 for the market and 37 for the product. SolnoToSelection uses the same ids
 * 5 and 28 for its date and market.
 */
package app.model;

import androidx.databinding.BaseObservable;

import com.dalveno.generic.dto.MarketDTO;
import com.dalveno.generic.dto.SolnoToDTO;
import com.dalveno.generic.dto.ProductDTO;

import java.util.Calendar;

public class ProductMarketSelection extends BaseObservable {
    private MarketDTO market;
    private SolnoToDTO solnoTo;
    private Calendar date;
    private ProductDTO product;

    /**
     * Returns null for null input. Otherwise it returns a shallow copy that shares all four
     * references, including solnoTo, and writes them straight to the fields so the copy fires no
     * notifications.
     */
    public static ProductMarketSelection copyOf(ProductMarketSelection other) {
        if (other == null) {
            return null;
        }
        ProductMarketSelection productMarketSelection = new ProductMarketSelection();
        productMarketSelection.date =other.date;
        productMarketSelection.market = other.market;
        productMarketSelection.product = other.product;
        productMarketSelection.solnoTo = other.solnoTo;
        return productMarketSelection;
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

    public ProductDTO getProduct() {
        return product;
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

    public void setProduct(ProductDTO product) {
        if (this.product != product) {
            this.product = product;
            notifyPropertyChanged(37);
        }
    }

}
