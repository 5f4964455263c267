package com.dalveno.generic.database;

/**
 * The tables of the local database file, shared by AppDatabase (Room) and app.db.SqliteBaseDao
 * (plain SQLite), which open the same file. Lists are kept as one JSON row per item.
 */
public final class Schema {

    public static final String FILE = "dalveno.db";
    public static final int VERSION = 1;

    /** Tables holding one Gson JSON row per item: id is the item's id (a new row id when null). */
    public static final String[] JSON_TABLES = {
            "credit_option", "daily_shift", "product_line", "product_brand", "product_group",
            "transport_mode", "distributor_type", "dealer", "market", "market_level", "customer",
            "product", "tracking_location", "secondary_order", "customer_distributor",
            "site", "site_type", "site_owner_type", "project_status", "project_consultant",
            "demand_document_type", "user_list", "visit_status", "visit_type", "retailer_order"};

    public static final String DISTRIBUTOR = "CREATE TABLE IF NOT EXISTS distributor (id INTEGER, name TEXT,"
            + " code TEXT, image TEXT, owner_name TEXT, address TEXT, phone TEXT, mobile TEXT, email TEXT,"
            + " active INTEGER, deleted INTEGER, latitude REAL, longitude REAL, organization_id INTEGER,"
            + " distributor_type_id INTEGER, distributor_type_name TEXT, check_credit INTEGER, balance REAL,"
            + " credit_limit REAL, due REAL, current_month_invoiced_amount REAL, current_month_payment_amount REAL,"
            + " previous_month_invoiced_amount REAL, previous_month_payment_amount REAL, is_approved INTEGER,"
            + " all_market_id_list TEXT, market_json TEXT, contact_person_json TEXT, branch_office_list_json TEXT)";

    public static final String SITE_PRODUCT_LINES = "CREATE TABLE IF NOT EXISTS site_product_lines"
            + " (`__id` INTEGER PRIMARY KEY AUTOINCREMENT, id INTEGER, siteId INTEGER, productLineId INTEGER,"
            + " productLineName TEXT)";

    public static final String ENGAGEMENT = "CREATE TABLE IF NOT EXISTS engagement"
            + " (id INTEGER PRIMARY KEY AUTOINCREMENT, visit_for TEXT, created_at INTEGER, json TEXT)";

    private Schema() {
    }

    /** Every table name, for Room's invalidation tracker and clearAllTables. */
    public static String[] allTables() {
        String[] all = new String[JSON_TABLES.length + 3];
        System.arraycopy(JSON_TABLES, 0, all, 0, JSON_TABLES.length);
        all[JSON_TABLES.length] = "distributor";
        all[JSON_TABLES.length + 1] = "site_product_lines";
        all[JSON_TABLES.length + 2] = "engagement";
        return all;
    }

    /** The CREATE TABLE statements, safe to run on a file that already holds them. */
    public static String[] createStatements() {
        String[] sql = new String[JSON_TABLES.length + 3];
        for (int i = 0; i < JSON_TABLES.length; i++) {
            sql[i] = "CREATE TABLE IF NOT EXISTS " + JSON_TABLES[i] + " (id INTEGER PRIMARY KEY, json TEXT)";
        }
        sql[JSON_TABLES.length] = DISTRIBUTOR;
        sql[JSON_TABLES.length + 1] = SITE_PRODUCT_LINES;
        sql[JSON_TABLES.length + 2] = ENGAGEMENT;
        return sql;
    }
}
