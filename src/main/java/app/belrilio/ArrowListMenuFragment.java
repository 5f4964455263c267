/*
 * Shows a vertical list of menu items through BelriLioAdapter. newInstance packs the items and
 * the logo and count flags into the fragment arguments, and onCreate reads them back. onCreateView
 * then builds the RecyclerView from them, so the settings survive the fragment being recreated
 * from its arguments.
 */
package app.belrilio;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalveno.padma.R;

import java.util.ArrayList;
import java.util.List;

import productGroup.MenuItem2;

public class ArrowListMenuFragment extends Fragment {

    private List<MenuItem2> menuItems;
    private boolean showLogo;
    private boolean showCount;

    /**
     * The keys used here must match the ones read in onCreate.
     */
    public static ArrowListMenuFragment newInstance(
            ArrayList<MenuItem2> menuItems,
            boolean showLogo,
            boolean showCount
    ) {
        ArrowListMenuFragment fragment = new ArrowListMenuFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("MENU_HOLDER", menuItems);
        args.putBoolean("ARROW_LIST_SHOW_LOGO", showLogo);
        args.putBoolean("ARROW_LIST_SHOW_COUNT", showCount);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle bundle = getArguments();

        if (bundle != null) {
            menuItems = bundle.getParcelableArrayList("MENU_HOLDER");
            showLogo = bundle.getBoolean("ARROW_LIST_SHOW_LOGO");
            showCount = bundle.getBoolean("ARROW_LIST_SHOW_COUNT");
        }

        // Missing arguments or a missing list leave an empty list, so the adapter never gets null.
        // The flags then default to false.
        if(menuItems == null) menuItems = new ArrayList<>();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.arrow_list_menu_fragment, container, false);
        FragmentActivity activity = getActivity();
        // Without an attached activity, the layout is returned with no adapter, since the adapter
        // needs an activity to navigate and to start screens.
        if (activity == null) return view;
        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(activity);
        ((LinearLayoutManager) layoutManager).setOrientation(LinearLayoutManager.VERTICAL);
        // Tells RecyclerView that changes to its content don't change its own size.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(layoutManager);
        RecyclerView.Adapter adapter = new BelriLioAdapter(activity, menuItems, showLogo, showCount);
        recyclerView.setAdapter(adapter);
        return view;
    }

    /** A plain list of the items: no logos, no counts (a screen's own menu). */
    public static ArrowListMenuFragment newInstance(ArrayList<MenuItem2> menuItems) {
        return newInstance(menuItems, false, false);
    }
}
