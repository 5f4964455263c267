package dbmanager;

import com.dalveno.generic.database.AppDatabase;
import com.dalveno.generic.database.JsonStore;

/** The demand_document_type table of the local database (saveAll keeps the downloaded list, one JSON row each). */
public class DemandDocumentTypeStore extends JsonStore {

    private DemandDocumentTypeStore(AppDatabase database) {
        super(database, "demand_document_type");
    }

    public static DemandDocumentTypeStore getInstance(AppDatabase database) {
        return new DemandDocumentTypeStore(database);
    }
}
