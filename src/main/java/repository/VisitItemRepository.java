package repository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import com.dalveno.generic.database.AppDatabase;
import com.dalveno.generic.dto.VisitTypeDTO;

import java.util.ArrayList;
import java.util.List;

import converter.VisitStatusConverter;
import data.DistanceInfo;

/** The kept visit types (table visit_type) with the given ids, in store order. */
public class VisitItemRepository {

    private final AppDatabase database;

    private VisitItemRepository(AppDatabase database) {
        this.database = database;
    }

    public static VisitItemRepository getInstance(AppDatabase database) {
        return new VisitItemRepository(database);
    }

    public LiveData<List<DistanceInfo>> getByIds(List<Long> ids) {
        return Transformations.map(database.table("visit_type").observeAll(VisitTypeDTO.class), rows -> {
            List<DistanceInfo> list = new ArrayList<>();
            for (VisitTypeDTO row : rows) {
                if (ids != null && ids.contains(row.getId())) {
                    list.add(VisitStatusConverter.toItem(row));
                }
            }
            return list;
        });
    }
}
