/*
 * Checks the two repositories behind the visit screen's stored visit types against the app's local
 * database. Two types are saved directly into the visit_type table. One repository filters them by
 * the kind of visit, and the other gives the fields of the types picked by id, each field linked
 * back to its type. Both repositories answer with LiveData, which read() turns into a plain list
 * by observing and running the main looper until a value arrives.
 */
package repository;

import androidx.lifecycle.LiveData;

import com.dalveno.generic.DalveNoApplication;
import com.dalveno.generic.database.AppDatabase;
import com.dalveno.generic.dto.VisitTypeDTO;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import data.DistanceInfo;
import data.VisitFieldItem;
import support.Backend;

import static org.junit.Assert.assertEquals;

/** The visit screen's kept visit types: the purposes of one kind of visit, and the fields of the picked ones. */
@RunWith(RobolectricTestRunner.class)
public class VisitRepositoriesTest {

    /**
     * The one-element array lets the lambda store the value it is handed; a null list counts as
     * not yet delivered, so the wait goes on until the repository answers.
     */
    private static <T> List<T> read(LiveData<List<T>> data) {
        Object[] value = new Object[1];
        data.observeForever(list -> value[0] = list);
        // Backend.await idles the main looper between checks, which is what lets the LiveData
        // deliver, and fails after 10 seconds.
        Backend.await(() -> value[0] != null);
        @SuppressWarnings("unchecked") List<T> list = (List<T>) value[0];
        return list;
    }

    @Test
    public void typesFollowTheKindAndFieldsFollowThePickedTypes() {
        AppDatabase db = ((DalveNoApplication) RuntimeEnvironment.getApplication()).getDatabase();
        Gson gson = new Gson();
        // Type 1 is for distributors and has field 5; type 2 is for customers and has field 6.
        db.table("visit_type").saveAll(Arrays.asList(
                gson.fromJson("{\"Id\":1,\"Name\":\"Stock\",\"ForDistributor\":true,\"FieldList\":[{\"Id\":5,\"Name\":\"Cases\",\"DataType\":\"LONG\",\"Required\":true}]}", VisitTypeDTO.class),
                gson.fromJson("{\"Id\":2,\"Name\":\"Shelf\",\"ForCustomer\":true,\"FieldList\":[{\"Id\":6,\"Name\":\"Facings\"}]}", VisitTypeDTO.class)));
        // Only type 1 is marked ForDistributor, so one type comes back.
        List<DistanceInfo> types = read(VisitSummaryRepository.getInstance(db).getForDistributor());
        assertEquals(1, types.size());
        assertEquals("Stock", types.get(0).getName());
        // Picking type id 2 gives its one field, which carries both its owning type and that
        // type's id.
        List<VisitFieldItem> fields = read(VisitItemRepository.getInstance(db).getByIds(Collections.singletonList(2L)));
        assertEquals(1, fields.size());
        assertEquals("Facings", fields.get(0).getName());
        assertEquals("Shelf", fields.get(0).getVisitType().getName());
        assertEquals(Long.valueOf(2), fields.get(0).getVisitTypeId());
    }
}
