/*
 * Holds a market DTO, a start and end Calendar and a name as a Serializable bean.
 * MarketPeriodReport has the same four fields and accessors, but the two share no supertype, so
 * one cannot be passed where the other is expected without copying the fields across.
 */
package app.model;

import com.dalveno.generic.dto.MarketDTO;

import java.io.Serializable;
import java.util.Calendar;

public class MarketPeriodFilter implements Serializable {
    private MarketDTO market;
    private Calendar startDate;
    private Calendar endDate;
    private String name;

    public MarketPeriodFilter() {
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

    public void setEndDate(Calendar endDate) {
        this.endDate = endDate;
    }

    public void setMarket(MarketDTO market) {
        this.market = market;
    }

    public void setStartDate(Calendar startDate) {
        this.startDate = startDate;
    }

    public void setName(String name) {
        this.name = name;
    }

}
