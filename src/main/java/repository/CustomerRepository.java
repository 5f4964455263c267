/*
 * Maps every row of the visit_status table to CustomerApi items through VisitStatusConverter. The
 * result is exposed as LiveData that recomputes on each emission from the table. The four getFor
 * methods all return that same unfiltered list.
 */
package repository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import com.dalveno.generic.database.AppDatabase;
import com.dalveno.generic.dto.VisitStatusDTO;

import java.util.ArrayList;
import java.util.List;

import converter.VisitStatusConverter;
import data.CustomerApi;

/** The kept visit statuses (table visit_status) a visit can end with; one list for every kind of visit. */
public class CustomerRepository {

    private final AppDatabase database;

    private CustomerRepository(AppDatabase database) {
        this.database = database;
    }

    public static CustomerRepository getInstance(AppDatabase database) {
        // Returns a new instance on each call, not a shared one, holding only the given database.
        return new CustomerRepository(database);
    }

    private LiveData<List<CustomerApi>> getAll() {
        // Each call builds a new observed mapping, so two getFor calls give two separate LiveData
        // objects over the same table.
        return Transformations.map(database.table("visit_status").observeAll(VisitStatusDTO.class), rows -> {
            List<CustomerApi> list = new ArrayList<>();
            for (VisitStatusDTO row : rows) {
                list.add(VisitStatusConverter.fromDto(row));
            }
            return list;
        });
    }

    public LiveData<List<CustomerApi>> getForDistributor() {
        return getAll();
    }

    public LiveData<List<CustomerApi>> getForCustomer() {
        return getAll();
    }

    public LiveData<List<CustomerApi>> getForProject() {
        return getAll();
    }

    public LiveData<List<CustomerApi>> getForOther() {
        return getAll();
    }
}
