/*
 * Builds the SearchCriteriaDTO for market-level queries from an optional filter selection and the
 * session user. Callers store the selection with setFilterState before building. Without a
 * selection, the criteria carry only the active flag and the user id.
 */
package app.searchcriteria;

import android.content.Context;

import app.util.SessionUtils;

import com.dalveno.generic.dto.SearchCriteriaDTO;

import app.base.BasePresenter;
import app.base.ResultListener;

import java.util.Calendar;
import java.util.Collections;

import app.model.SolnoToSelection;

public class SearchCriteriaBuilder extends BasePresenter {

    private SolnoToSelection filterState;

    public SearchCriteriaBuilder(Context context, ResultListener listener) {
        super(context, listener);
    }

    protected SearchCriteriaDTO buildSearchCriteria() {
        SearchCriteriaDTO search = new SearchCriteriaDTO();
        search.setActive(true);
        if (filterState != null) {
            search.setYear(filterState.getDate().get(Calendar.YEAR));
            // Calendar months count from zero, so March reads as 2 and is sent as 3. A selection
            // that is set must return a non-null date, or this throws.
            search.setMonth(1 + filterState.getDate().get(Calendar.MONTH));
            if (filterState.getSolnoTo() != null) {
                search.setSolnoToId(filterState.getSolnoTo().getId());
            }
            if (filterState.getMarket() != null) {
                search.setMarketIdList(Collections.singletonList(filterState.getMarket().getId()));
            }
        }
        search.setUserId(SessionUtils.getUserId(context));
        return search;
    }

    public void setFilterState(SolnoToSelection stateObj) {
        this.filterState = stateObj;
    }
}
