/*
 * Watches the visit_type table and flattens the field lists of the types whose id is in the
 * requested set into VisitFieldItem items. Each item is built by VisitFieldConverter from the
 * field and its owning type, in table order and then field order.
 */
package repository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import com.dalveno.generic.database.AppDatabase;
import com.dalveno.generic.dto.VisitTypeDTO;
import com.dalveno.generic.dto.VisitTypeFieldDTO;

import java.util.ArrayList;
import java.util.List;

import converter.VisitFieldConverter;
import data.VisitFieldItem;

/** The fields of the kept visit types (table visit_type) with the given ids, type by type. */
public class VisitItemRepository {

    private final AppDatabase database;

    private VisitItemRepository(AppDatabase database) {
        this.database = database;
    }

    public static VisitItemRepository getInstance(AppDatabase database) {
        return new VisitItemRepository(database);
    }

    public LiveData<List<VisitFieldItem>> getByIds(List<Long> ids) {
        return Transformations.map(database.table("visit_type").observeAll(VisitTypeDTO.class), rows -> {
            List<VisitFieldItem> list = new ArrayList<>();
            for (VisitTypeDTO row : rows) {
                // A null ids list, a type whose id is not listed, or a type without fields
                // contributes nothing. Example: ids [2] over types 1 and 2, where type 2 has three
                // fields, gives three items.
                if (ids != null && ids.contains(row.getId()) && row.getFieldList() != null) {
                    for (VisitTypeFieldDTO field : row.getFieldList()) {
                        list.add(VisitFieldConverter.fromDto(field, row));
                    }
                }
            }
            return list;
        });
    }
}
