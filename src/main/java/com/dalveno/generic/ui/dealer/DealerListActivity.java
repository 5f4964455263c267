/*
 * The dealers kept on this device (synced, or registered on DealerRequestActivity), in a
 * DealerAdapter list with its fuzzy search over name and code. The dashboard grid's Dealer item
 * opens it.
 */
package com.dalveno.generic.ui.dealer;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.ListView;

import com.dalveno.generic.dto.DealerDTO;
import com.dalveno.padma.R;

import java.util.List;

import app.base.BaseActivity;
import dao.DealerDao;
import dealer2.DealerAdapter;

public class DealerListActivity extends BaseActivity {
    private EditText searchText;
    private ListView dealerList;
    /**
     * The adapter is null until the first onResume, which is why the text watcher checks it first.
     */
    private DealerAdapter adapter;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_dealer_list);
        setTitle(R.string.title_activity_dealer_list);
    }

    @Override
    protected void initViews() {
        super.initViews();
        searchText = findViewById(R.id.et_dealer_search);
        dealerList = findViewById(R.id.lv_dealer);
    }

    @Override
    protected void setListeners() {
        super.setListeners();
        searchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Each edit filters the current adapter with the whole search text.
                if (adapter != null) adapter.getFilter().filter(s.toString());
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // All kept dealers are read again on every resume, so a dealer registered elsewhere
        // appears on return, and the adapter is rebuilt.
        List<DealerDTO> dealers = new DealerDao(this).getAll();
        adapter = new DealerAdapter(this, dealers);
        dealerList.setAdapter(adapter);
        // The new adapter is unfiltered, so any text already typed is applied again to keep the
        // list matching the search box.
        if (searchText.length() > 0) adapter.getFilter().filter(searchText.getText().toString());
    }
}
