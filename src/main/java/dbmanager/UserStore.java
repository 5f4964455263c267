package dbmanager;

import com.dalveno.generic.database.AppDatabase;
import com.dalveno.generic.database.JsonStore;

/** The user_list table of the local database (saveAll keeps the downloaded list, one JSON row each). */
public class UserStore extends JsonStore {

    private UserStore(AppDatabase database) {
        super(database, "user_list");
    }

    public static UserStore getInstance(AppDatabase database) {
        return new UserStore(database);
    }
}
