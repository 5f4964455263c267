package model;

/**
 * The measure an order line's quantity is given in: single units, packs, or volume.
 */
public enum QuantityType {
    UNIT("UNIT", "Unit"),
    PACK("PACK", "Pack"),
    VOLUME("VOLUME", "Volume");

    private final String mName;
    private final String mDisplayName;

    QuantityType(String name, String displayName) {
        this.mName = name;
        this.mDisplayName = displayName;
    }

    /**
     * Unknown or null names yield null.
     */
    public static QuantityType findByName(String name) {
        for (QuantityType type : values()) {
            if (type.mName.equals(name)) return type;
        }
        return null;
    }

    public String getName() {
        return mName;
    }

    public String getDisplayName() {
        return mDisplayName;
    }
}
