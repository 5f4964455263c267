package model;

/** The optional modules of the organisation's subscription; getDisplayName() titles its menu entry. */
public enum FeatureModule {
    DEALER("Dealer"),
    PROJECT("Project"),
    ENGAGEMENT("Engagement");

    private final String displayName;

    FeatureModule(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }
}
