/*
 * Builds the spinner's list on each onCreateView: markets stored through MarketDao first, the
 * signed-in user's market list only when none are stored. Position 0 is the "all" entry, so
 * spinner position n maps to markets.get(n - 1). The starting pick comes from the fragment
 * arguments and is matched to a market by id. Picks reach only a listener set through
 * setOnMarketSelectedListener; with none set they are dropped.
 */
package app.market;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dalveno.generic.dto.MarketDTO;
import com.dalveno.padma.R;

import java.util.ArrayList;
import java.util.List;

import app.model.MarketSelection;
import app.util.SessionUtils;
import app.util.StringUtils;
import dao.MarketDao;

/**
 * Market picker of the filter dialogs (layout market_fragment): one spinner, "all" first, then the
 * kept markets (the signed-in user's markets when none are kept). Each pick goes to the listener;
 * "all" gives null.
 */
public class MarketFragment extends Fragment {
    /**
     * Key of the starting MarketSelection in the arguments Bundle.
     */
    private static final String ARG_SELECTION = "MARKET_SELECTION";

    public interface OnMarketSelectedListener {
        void onMarketSelected(@Nullable MarketSelection selection);
    }

    private OnMarketSelectedListener listener;
    /**
     * Index i here is spinner position i + 1, since "all" sits at position 0.
     */
    private final List<MarketDTO> markets = new ArrayList<>();

    public static MarketFragment newInstance(@Nullable MarketSelection selection) {
        MarketFragment fragment = new MarketFragment();
        Bundle args = new Bundle();
        // A null selection is stored too, which starts the spinner on "all".
        args.putSerializable(ARG_SELECTION, selection);
        fragment.setArguments(args);
        return fragment;
    }

    public void setOnMarketSelectedListener(OnMarketSelectedListener listener) {
        this.listener = listener;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.market_fragment, container, false);
        // Cleared first so that recreating the view does not add the same markets twice.
        markets.clear();
        markets.addAll(new MarketDao(requireContext()).getAll());
        // The user's markets are used only when the DAO returns none; the two sources are never
        // mixed.
        if (markets.isEmpty() && SessionUtils.getUser(requireContext()) != null
                && StringUtils.isNotEmpty(SessionUtils.getUser(requireContext()).getMarketList())) {
            markets.addAll(SessionUtils.getUser(requireContext()).getMarketList());
        }
        List<String> names = new ArrayList<>();
        names.add(getString(R.string.all));
        // 0 is "all", kept when there is no starting selection or no market matches its id.
        int selected = 0;
        MarketSelection initial = (MarketSelection) requireArguments().getSerializable(ARG_SELECTION);
        for (MarketDTO market : markets) {
            names.add(market.getMarketName());
            if (initial != null && initial.getMarket() != null && StringUtils.isEqual(initial.getMarket().getId(), market.getId())) {
                // names.size() - 1 is the position just added; for example the third market lands
                // at position 3.
                selected = names.size() - 1;
            }
        }
        // Created in code and added to ll_market below; the id lets it be found with findViewById.
        Spinner spinner = new Spinner(requireContext());
        spinner.setId(R.id.market_spinner);
        spinner.setAdapter(new ArrayAdapter<>(requireContext(), android.R.layout.simple_spinner_dropdown_item, names));
        spinner.setSelection(selected);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (listener != null) {
                    MarketSelection selection = null;
                    // Position 0 ("all") sends null; any other position wraps markets.get(position
                    // - 1), so position 2 gives the second market.
                    if (position > 0) {
                        selection = new MarketSelection();
                        selection.setMarket(markets.get(position - 1));
                    }
                    listener.onMarketSelected(selection);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        ((LinearLayout) root.findViewById(R.id.ll_market)).addView(spinner);
        return root;
    }
}
