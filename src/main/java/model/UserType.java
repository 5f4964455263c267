package model;

/**
 * Whom a user account belongs to.
 */
public enum UserType {
    ORGANIZATION_USER,
    DISTRIBUTOR_USER
}
