/*
 * Holds the state of a visit screen across configuration changes. It keeps whom the visit is for,
 * the summaries and visits read through repositories, the chosen field items grouped under a
 * DistanceInfo, and lookup maps for widgets, counts and per-item extras. Call setVisitFor before
 * loadSummaries or loadVisits, because both pick their repository query from visitFor.
 * getSummaries and getVisits return null until their load method has run. Each load call stores a
 * new LiveData object, so observers must read the getter again after loading.
 */
package visit;

import android.app.Application;

import androidx.lifecycle.LiveData;
import androidx.lifecycle.MediatorLiveData;
import androidx.lifecycle.MutableLiveData;
import androidx.lifecycle.AndroidViewModel;

import com.dalveno.generic.DalveNoApplication;
import com.dalveno.generic.database.AppDatabase;
import com.google.android.material.checkbox.MaterialCheckBox;
import com.google.android.material.chip.Chip;

import data.CustomerApi;
import data.DistanceInfo;
import data.VisitFieldItem;

import repository.CustomerRepository;
import repository.VisitItemRepository;
import repository.VisitSummaryRepository;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.util.StringUtils;

import model.VisitFor;

public class VisitViewModel extends AndroidViewModel {
    /**
     * Null until the matching load method runs; each load replaces the LiveData object instead of
     * updating it.
     */
    private LiveData<List<CustomerApi>> summaries;
    private LiveData<List<DistanceInfo>> visits;

    private Map<VisitFieldItem, Object> extras;
    private Map<VisitFieldItem, Long> idsByItem;
    /**
     * Lookups go by the equals and hashCode of DistanceInfo and VisitFieldItem, so a key must
     * compare equal to the instance used when the entry was stored.
     */
    private Map<DistanceInfo, List<VisitFieldItem>> itemsByGroup;
    private List<VisitFieldItem> selectedItems;
    private String visitFor;

    private MutableLiveData<List<DistanceInfo>> items;
    private MutableLiveData<CustomerApi> detail;
    private Map<Long, MaterialCheckBox> checkBoxes;
    private Map<Long, Chip> chips;
    private Map<Long, Integer> counts;

    /**
     * groupItems is the one stable LiveData handed to observers; groupItemsSource remembers the
     * repository query feeding it, so loadCounts can detach that query.
     */
    private MediatorLiveData<List<VisitFieldItem>> groupItems;
    private LiveData<List<VisitFieldItem>> groupItemsSource;

    private AppDatabase database;

    public VisitViewModel(Application application) {
        super(application);
        items = new MutableLiveData<>();
        detail = new MutableLiveData<>();
        checkBoxes = new HashMap<>();
        counts = new HashMap<>();
        chips = new HashMap<>();
        extras = new HashMap<>();
        idsByItem = new HashMap<>();
        itemsByGroup = new HashMap<>();
        groupItems = new MediatorLiveData<>();
        selectedItems = new ArrayList<>();

        // The application must be a DalveNoApplication for this cast to succeed.
        database = ((DalveNoApplication) application).getDatabase();
        application.getApplicationContext();
    }

    public void setItems(List<DistanceInfo> items) {
        this.items.setValue(items);
    }

    public void setVisitFor(String visitFor) {
        this.visitFor = visitFor;
    }

    public void putCheckBox(Long id, MaterialCheckBox checkBox) {
        checkBoxes.put(id, checkBox);
    }

    public void putChip(Long id, Chip chip) {
        chips.put(id, chip);
    }

    /**
     * Replaces the map object, so a map obtained earlier from getCounts does not see later calls.
     */
    public void setCounts(Map<Long, Integer> counts) {
        this.counts = counts;
    }

    public Long getIdFor(VisitFieldItem visitItem) {
        return idsByItem.get(visitItem);
    }

    public Object getExtra(VisitFieldItem visitItem) {
        return extras.get(visitItem);
    }

    public List<VisitFieldItem> getSelectedItems() {
        return selectedItems;
    }

    public LiveData<CustomerApi> getDetail() {
        return detail;
    }

    public Map<DistanceInfo, List<VisitFieldItem>> getItemsByGroup() {
        return itemsByGroup;
    }

    /**
     * Returns null for a group that has no items yet or that has been removed.
     */
    public List<VisitFieldItem> getItemsOf(DistanceInfo group) {
        return itemsByGroup.get(group);
    }

    public LiveData<List<DistanceInfo>> getItems() {
        return items;
    }

    public LiveData<List<CustomerApi>> getSummaries() {
        return summaries;
    }

    public Map<Long, MaterialCheckBox> getCheckBoxes() {
        return checkBoxes;
    }

    public Map<Long, Chip> getChips() {
        return chips;
    }

    public Map<Long, Integer> getCounts() {
        return counts;
    }

    public LiveData<List<VisitFieldItem>> getGroupItems() {
        return groupItems;
    }

    public LiveData<List<DistanceInfo>> getVisits() {
        return visits;
    }

    public void removeGroup(DistanceInfo group) {
        itemsByGroup.remove(group);
    }

    public void loadSummaries() {
        CustomerRepository repository = CustomerRepository.getInstance(database);
        // A visitFor that matches none of the three names falls through to getForOther.
        if (StringUtils.isEqual(visitFor, VisitFor.VISIT_FOR_DISTRIBUTOR.getName())) {
            this.summaries = repository.getForDistributor();
        } else if (StringUtils.isEqual(visitFor, VisitFor.VISIT_FOR_CUSTOMER.getName())) {
            this.summaries = repository.getForCustomer();
        } else if (StringUtils.isEqual(visitFor, VisitFor.VISIT_FOR_PROJECT.getName())) {
            this.summaries = repository.getForProject();
        } else {
            this.summaries = repository.getForOther();
        }
    }

    /**
     * Collects the ids of the non-null groups and skips null entries; a null or empty list queries
     * with no ids.
     */
    public void loadCounts(List<DistanceInfo> items) {
        List<Long> ids = new ArrayList<>();
        if (StringUtils.isNotEmpty(items)) {
            for (DistanceInfo info : items) {
                if (info != null) {
                    ids.add(info.getId());
                }
            }
        }
        VisitItemRepository repository = VisitItemRepository.getInstance(database);
        LiveData<List<VisitFieldItem>> source = repository.getByIds(ids);
        // Each call replaces the previous source of groupItems with this one.
        if (groupItemsSource != null) {
            groupItems.removeSource(groupItemsSource);
        }
        groupItemsSource = source;
        // Each list the query emits is passed on unchanged; the mediator listens to its source
        // only while groupItems itself has an active observer.
        groupItems.addSource(source, groupItems::setValue);
    }

    public void loadVisits() {
        VisitSummaryRepository repository = VisitSummaryRepository.getInstance(database);
        if (StringUtils.isEqual(visitFor, VisitFor.VISIT_FOR_DISTRIBUTOR.getName())) {
            this.visits = repository.getForDistributor();
        } else if (StringUtils.isEqual(visitFor, VisitFor.VISIT_FOR_CUSTOMER.getName())) {
            this.visits = repository.getForCustomer();
        } else if (StringUtils.isEqual(visitFor, VisitFor.VISIT_FOR_PROJECT.getName())) {
            this.visits = repository.getForProject();
        } else {
            this.visits = repository.getForOther();
        }
    }

    public void putExtra(VisitFieldItem visitItem, Object extra) {
        extras.put(visitItem, extra);
    }

    public void setSelectedItems(List<VisitFieldItem> selectedItems) {
        this.selectedItems = selectedItems;
    }

    /**
     * Creates the group's list on first use; the same item can be added more than once, and put
     * does no harm when the list already existed.
     */
    public void addToGroup(DistanceInfo group, VisitFieldItem selectedItem) {
        List<VisitFieldItem> list = itemsByGroup.get(group);
        if (list == null) list = new ArrayList<>();
        list.add(selectedItem);
        itemsByGroup.put(group, list);
    }
}
