/*
 * Kinds of discount offer, each with a name used for lookups and a label used for display.
 * Campaign types refer to these constants as their permitted offers. Lookups scan values() in
 * order and return null when nothing matches, and findByName returns null for empty input before
 * it scans. The list helpers return new lists in declaration order, aligned by index.
 */
package model;

import java.util.ArrayList;
import java.util.List;
import app.util.StringUtils;

/**
 * The order of declaration sets the order of getDisplayList and getNameList.
 */
public enum OfferType {
    PRODUCT_QUANTITY_OFFER("PRODUCT_QUANTITY_OFFER", "Product Quantity Offer"),
    AMOUNT_DISCOUNT_ON_PRODUCT_ORDER_AMOUNT("AMOUNT_DISCOUNT_ON_PRODUCT_ORDER_AMOUNT", "Amount Discount On Product Order Amount"),
    AMOUNT_DISCOUNT_ON_PRODUCT_UNIT_PRICE("AMOUNT_DISCOUNT_ON_PRODUCT_UNIT_PRICE", "Amount Discount On Product Unit Price"),
    PRODUCT_PERCENTAGE_DISCOUNT_OFFER("PRODUCT_PERCENTAGE_DISCOUNT_OFFER", "Product Percentage Discount Offer"),
    /**
     * This label has a lowercase "total". findByDisplayName matches exactly, so "Discount Amount
     * On Total Order Amount" would return null.
     */
    DISCOUNT_AMOUNT_ON_TOTAL_ORDER_AMOUNT("DISCOUNT_AMOUNT_ON_TOTAL_ORDER_AMOUNT", "Discount Amount On total Order Amount"),
    PERCENTAGE_DISCOUNT_ON_TOTAL_ORDER_AMOUNT("PERCENTAGE_DISCOUNT_ON_TOTAL_ORDER_AMOUNT", "Percentage Discount On Total Order Amount");

    private final String mName;
    private final String mDisplayName;

    OfferType(String name, String displayName) {

        this.mName = name;
        this.mDisplayName = displayName;
    }

    public static OfferType findByDisplayName(String displayName) {
        for (OfferType offerType : values()) {
            if (offerType.getDisplayName().equals(displayName)) return offerType;
        }
        return null;
    }

    public static OfferType findByName(String name) {

        // Empty or null names are rejected first, so the scan only compares against non-empty
        // input.
        if (StringUtils.isEmpty(name)) return null;
        for (OfferType offerType : values()) {
            if (offerType.getName().equals(name)) return offerType;
        }
        return null;
    }

    public static List<String> getDisplayList() {
        List<String> displayList = new ArrayList<>();
        for (OfferType offerType : values()) {
            displayList.add(offerType.getDisplayName());
        }
        return displayList;
    }

    public static List<String> getNameList() {
        List<String> nameList = new ArrayList<>();
        for (OfferType offerType : values()) {
            nameList.add(offerType.getName());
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
