/*
 * Pairs a soltaRex DTO with a market DTO and a code string in a Serializable bean. The setters
 * store values as given, so nothing checks that the code agrees with either DTO.
 */
package app.model;

import com.dalveno.generic.dto.SoltaRexDTO;
import com.dalveno.generic.dto.MarketDTO;

import java.io.Serializable;

public class SoltaRexMarket implements Serializable {
    private String code;
    private SoltaRexDTO soltaRex;
    private MarketDTO market;

    public SoltaRexMarket() {
    }

    public SoltaRexDTO getSoltaRex() {
        return soltaRex;
    }

    public MarketDTO getMarket() {
        return market;
    }

    public String getCode() {
        return code;
    }

    public void setSoltaRex(SoltaRexDTO soltaRex) {
        this.soltaRex = soltaRex;
    }

    public void setMarket(MarketDTO market) {
        this.market = market;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
