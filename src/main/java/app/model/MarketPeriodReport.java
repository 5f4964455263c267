/*
 * Stores a market, a period given by two Calendar references, and a name, each behind a plain
 * getter and setter. The setters keep the caller's Calendar objects, so later edits to those
 * objects show through getStartDate and getEndDate without any setter being called.
 */
package app.model;

import com.dalveno.generic.dto.MarketDTO;

import java.io.Serializable;
import java.util.Calendar;

public class MarketPeriodReport implements Serializable {
    private MarketDTO market;
    private Calendar startDate;
    private Calendar endDate;
    private String name;

    public MarketPeriodReport() {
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
