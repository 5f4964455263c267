/*
 * Kinds of input field, each with a name used for lookups and a label used for display. Lookups
 * scan in declaration order and return null when nothing matches. The display and name lists are
 * built in that same order, so they line up by index.
 */
package model;

import java.util.ArrayList;
import java.util.List;

public enum FieldType {
    BOOLEAN("BOOLEAN", "Boolean"),
    STRING("STRING", "String"),
    /**
     * Labels differ from names here: findByDisplayName("Number") returns LONG, and "Decimal Point"
     * returns DOUBLE.
     */
    LONG("LONG", "Number"),
    DOUBLE("DOUBLE", "Decimal Point"),
    IMAGE("IMAGE", "Image"),
    CAMERA("CAMERA", "Camera Image"),
    DATE("DATE", "Date"),
    FILE("FILE", "File"),
    PREVIOUS_DATE("PREVIOUS_DATE", "Previous Date"),
    FUTURE_DATE("FUTURE_DATE", "Future Date");

    private final String mName;
    private final String mDisplayName;

    FieldType(String name, String displayName) {
        this.mName = name;
        this.mDisplayName = displayName;
    }

    /**
     * A null or unmatched label returns null, because equals is called on the constant's label.
     */
    public static FieldType findByDisplayName(String displayName) {
        for (FieldType fieldType : values()) {
            if (fieldType.getDisplayName().equals(displayName)) return fieldType;
        }
        return null;
    }

    public static FieldType findByName(String name) {
        for (FieldType fieldType : values()) {
            if (fieldType.getName().equals(name)) return fieldType;
        }
        return null;
    }

    public static List<String> getDisplayList() {
        List<String> displayList = new ArrayList<>();
        for (FieldType fieldType : values()) {
            displayList.add(fieldType.getDisplayName());
        }
        return displayList;
    }

    public static List<String> getNameList() {
        List<String> nameList = new ArrayList<>();
        for (FieldType fieldType : values()) {
            nameList.add(fieldType.getName());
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
