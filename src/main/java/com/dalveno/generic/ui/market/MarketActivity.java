/*
 * Lists the markets stored locally by MarketDao by name and returns the tapped one to the caller
 * under MARKET_DETAILS_KEY with RESULT_OK. loadData fills markets. populateViews turns that list
 * into names, and the click listener indexes the same list by position, so both rely on its order.
 */
package com.dalveno.generic.ui.market;

import android.content.Intent;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.dalveno.generic.dto.MarketDTO;
import com.dalveno.padma.R;

import java.util.ArrayList;
import java.util.List;

import app.base.BaseActivity;
import dao.MarketDao;

/**
 * Picks one of the synced markets: a tap returns it under MARKET_DETAILS_KEY with RESULT_OK.
 */
public class MarketActivity extends BaseActivity {
    private List<MarketDTO> markets;
    private ListView listView;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_market);
    }

    @Override
    protected void loadData() {
        markets = new MarketDao(this).getAll();
    }

    @Override
    protected void initViews() {
        listView = findViewById(R.id.list);
    }

    @Override
    protected void setListeners() {
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Intent data = new Intent();
            // Adapter rows follow markets one to one, so the row position picks the matching
            // market directly.
            data.putExtra("MARKET_DETAILS_KEY", markets.get(position));
            setResult(RESULT_OK, data);
            finish();
        });
    }

    @Override
    protected void populateViews() {
        List<String> names = new ArrayList<>();
        // Needs loadData to have set markets first; a market with a null name gives a blank row.
        for (MarketDTO market : markets) {
            names.add(market.getMarketName());
        }
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
    }
}
