/*
 * Holds a market read from JSON, with its name, the markets above it and a linked SolnoTo record;
 * it has no setters.
 */
package com.dalveno.generic.dto;

import com.google.gson.annotations.SerializedName;
import java.util.List;

public class MarketDTO extends ApproveDTO {
    @SerializedName("MarketName")
    private String marketName;
    /**
     * Each parent is itself a MarketDTO, so the JSON nests markets of the same shape. The list
     * keeps the order of the JSON array.
     */
    @SerializedName("ParentMarketList")
    private List<MarketDTO> parentMarketList;
    @SerializedName("SolnoTo")
    private SolnoToDTO solnoTo;

    public String getMarketName() {
        return marketName;
    }

    public List<MarketDTO> getParentMarketList() {
        return parentMarketList;
    }

    public SolnoToDTO getSolnoTo() {
        return solnoTo;
    }
}
