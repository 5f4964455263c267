/*
 * Watches the visit_type table and converts the matching types to DistanceInfo items with
 * VisitStatusConverter.toItem. A type matches when its flag for the requested kind of visit passes
 * StringUtils.isTrue. Each getFor method picks that flag through a VisitTypeDTO getter reference,
 * and getForOther passes none, so it gets every type.
 */
package repository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import com.dalveno.generic.database.AppDatabase;
import com.dalveno.generic.dto.VisitTypeDTO;

import java.util.ArrayList;
import java.util.List;

import app.util.StringUtils;
import converter.VisitStatusConverter;
import data.DistanceInfo;

/** The kept visit types (table visit_type) for one kind of visit: the purposes the visit screen offers. */
public class VisitSummaryRepository {

    /**
     * Reads one nullable Boolean flag of a type, which lets a single filter serve the three kinds
     * of visit.
     */
    private interface Kind {
        Boolean of(VisitTypeDTO type);
    }

    private final AppDatabase database;

    private VisitSummaryRepository(AppDatabase database) {
        this.database = database;
    }

    public static VisitSummaryRepository getInstance(AppDatabase database) {
        return new VisitSummaryRepository(database);
    }

    private LiveData<List<DistanceInfo>> fields(Kind kind) {
        return Transformations.map(database.table("visit_type").observeAll(VisitTypeDTO.class), rows -> {
            List<DistanceInfo> list = new ArrayList<>();
            for (VisitTypeDTO type : rows) {
                // A null kind keeps every row. Otherwise the Boolean is handed to
                // StringUtils.isTrue instead of being unboxed directly.
                if (kind == null || StringUtils.isTrue(kind.of(type))) {
                    list.add(VisitStatusConverter.toItem(type));
                }
            }
            return list;
        });
    }

    public LiveData<List<DistanceInfo>> getForDistributor() {
        return fields(VisitTypeDTO::getForDistributor);
    }

    public LiveData<List<DistanceInfo>> getForCustomer() {
        return fields(VisitTypeDTO::getForCustomer);
    }

    public LiveData<List<DistanceInfo>> getForProject() {
        return fields(VisitTypeDTO::getForProject);
    }

    public LiveData<List<DistanceInfo>> getForOther() {
        return fields(null);
    }
}
