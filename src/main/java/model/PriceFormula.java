package model;

/**
 * Which measure of an order line its price multiplies.
 */
public enum PriceFormula {
    UNIT_X_PRICE("UNIT_X_PRICE"),
    PACK_X_PRICE("PACK_X_PRICE"),
    VOLUME_X_PRICE("VOLUME_X_PRICE");

    private final String mName;

    PriceFormula(String name) {
        this.mName = name;
    }

    public String getName() {
        return mName;
    }
}
