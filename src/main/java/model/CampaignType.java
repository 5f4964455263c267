/*
 * Lists campaign kinds. Each one holds a stable name, a display label and the offer types it
 * permits. Lookups scan values() in declaration order and return null when nothing matches. The
 * list helpers build fresh lists in that same order, so the display list and name list line up by
 * index.
 */
package model;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import app.util.StringUtils;

public enum CampaignType {
  // @formatter:off
  PRODUCT_QUANTITY_SALES_CAMPAIGN("PRODUCT_QUANTITY_SALES_CAMPAIGN", "Product Quantity Sales Campaign",
            OfferType.PRODUCT_QUANTITY_OFFER,
            OfferType.AMOUNT_DISCOUNT_ON_PRODUCT_ORDER_AMOUNT,
            OfferType.AMOUNT_DISCOUNT_ON_PRODUCT_UNIT_PRICE,
            OfferType.PRODUCT_PERCENTAGE_DISCOUNT_OFFER),
    PRODUCT_AMOUNT_SALES_CAMPAIGN("PRODUCT_AMOUNT_SALES_CAMPAIGN", "Product Amount Sales Campaign",
                    OfferType.PRODUCT_QUANTITY_OFFER,
                    OfferType.AMOUNT_DISCOUNT_ON_PRODUCT_ORDER_AMOUNT,
                    OfferType.AMOUNT_DISCOUNT_ON_PRODUCT_UNIT_PRICE,
                    OfferType.PRODUCT_PERCENTAGE_DISCOUNT_OFFER),
    /**
     * Only this campaign kind permits the two whole-order discount offer types; the other two
     * permit the same four product offers.
     */
    TOTAL_ORDER_AMOUNT_CAMPAIGN("TOTAL_ORDER_AMOUNT_CAMPAIGN", "Total Order Amount Campaign",
                    OfferType.PRODUCT_QUANTITY_OFFER,
                    OfferType.AMOUNT_DISCOUNT_ON_PRODUCT_ORDER_AMOUNT,
                    OfferType.AMOUNT_DISCOUNT_ON_PRODUCT_UNIT_PRICE,
                    OfferType.PRODUCT_PERCENTAGE_DISCOUNT_OFFER,
                    OfferType.DISCOUNT_AMOUNT_ON_TOTAL_ORDER_AMOUNT,
                    OfferType.PERCENTAGE_DISCOUNT_ON_TOTAL_ORDER_AMOUNT);
    // @formatter:on

    private final String mName;
    private final String mDisplayName;
    private final List<OfferType> mAllowedOffers;

    CampaignType(String name, String displayName, OfferType... offerTypes) {
        this.mName = name;
        this.mDisplayName = displayName;
        // Arrays.asList returns a fixed-size list backed by the varargs array. getAllowedOfferList
        // hands out this same list, so calling add or remove on it throws.
        this.mAllowedOffers = Arrays.asList(offerTypes);
    }

    /**
     * Calls equals on each constant's label, so a null argument matches nothing and the method
     * returns null.
     */
    public static CampaignType findByDisplayName(String displayName) {
        for (CampaignType campaignType : values()) {
            if (campaignType.getDisplayName().equals(displayName)) return campaignType;
        }
        return null;
    }

    public static CampaignType findByName(String name) {
        // An empty or null name returns null right away, before the scan.
        if (StringUtils.isEmpty(name)) return null;
        for (CampaignType campaignType : values()) {
            if (campaignType.getName().equals(name)) return campaignType;
        }
        return null;
    }

    /**
     * There is no empty check here. An unknown name returns null, not an empty list.
     */
    public static List<OfferType> getAllowedOfferList(String name) {
        for (CampaignType campaignType : values()) {
            if (campaignType.getName().equals(name)) return campaignType.mAllowedOffers;
        }
        return null;
    }

    public static List<String> getDisplayList() {
        List<String> displayList = new ArrayList<>();
        for (CampaignType campaignType : values()) {
            displayList.add(campaignType.getDisplayName());
        }
        return displayList;
    }

    public static List<String> getNameList() {
        List<String> nameList = new ArrayList<>();
        for (CampaignType campaignType : values()) {
            nameList.add(campaignType.getName());
        }
        return nameList;
    }

    public String getDisplayName() {
        return mDisplayName;
    }

    public String getName() {
        return mName;
    }
}
