package repository;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.Transformations;

import com.dalveno.generic.database.AppDatabase;
import com.dalveno.generic.dto.VisitTypeDTO;
import com.dalveno.generic.dto.VisitTypeFieldDTO;

import java.util.ArrayList;
import java.util.List;

import app.util.StringUtils;
import converter.VisitFieldConverter;
import data.VisitFieldItem;

/** The fields of the kept visit types (table visit_type) for one kind of visit, type by type. */
public class VisitSummaryRepository {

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

    private LiveData<List<VisitFieldItem>> fields(Kind kind) {
        return Transformations.map(database.table("visit_type").observeAll(VisitTypeDTO.class), rows -> {
            List<VisitFieldItem> list = new ArrayList<>();
            for (VisitTypeDTO type : rows) {
                if ((kind == null || StringUtils.isTrue(kind.of(type))) && type.getFieldList() != null) {
                    for (VisitTypeFieldDTO field : type.getFieldList()) {
                        list.add(VisitFieldConverter.fromDto(field, type));
                    }
                }
            }
            return list;
        });
    }

    public LiveData<List<VisitFieldItem>> getForDistributor() {
        return fields(VisitTypeDTO::getForDistributor);
    }

    public LiveData<List<VisitFieldItem>> getForCustomer() {
        return fields(VisitTypeDTO::getForCustomer);
    }

    public LiveData<List<VisitFieldItem>> getForProject() {
        return fields(VisitTypeDTO::getForProject);
    }

    public LiveData<List<VisitFieldItem>> getForOther() {
        return fields(null);
    }
}
