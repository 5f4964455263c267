package model;

/** Why a tracking location was recorded. */
public enum TrackingEvent {
    USER_TRACKING
}
