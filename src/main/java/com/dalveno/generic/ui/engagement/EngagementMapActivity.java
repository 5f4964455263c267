/*
 * Shows the check-in and check-out positions of one visit, read from the ENGAGEMENT extra. Each
 * position gets a labelled text and a button that hands the coordinates to whatever app handles a
 * geo: address. populateViews reads the engagement that onReadExtras stored and passes each
 * location to show, or null when the extra is absent.
 */
package com.dalveno.generic.ui.engagement;

import android.content.Intent;
import android.net.Uri;
import android.widget.Button;
import android.widget.TextView;

import com.dalveno.generic.dto.EngagementDTO;
import com.dalveno.generic.dto.LocationDTO;
import com.dalveno.padma.R;

import java.util.Locale;

import app.base.BaseActivity;

/**
 * Where a visit was made (extra ENGAGEMENT): its check-in and check-out positions; each opens in
 * the device's map app (a geo: address).
 */
public class EngagementMapActivity extends BaseActivity {
    private EngagementDTO engagement;

    @Override
    protected void setLayout() {
        setContentView(R.layout.activity_engagement_map);
    }

    @Override
    protected void onReadExtras() {
        engagement = (EngagementDTO) getIntent().getSerializableExtra("ENGAGEMENT");
    }

    @Override
    protected void populateViews() {
        show(R.id.tv_check_in, R.id.btn_check_in_map, R.string.engagement_map_check_in,
                engagement == null ? null : engagement.getCheckInLocation());
        show(R.id.tv_check_out, R.id.btn_check_out_map, R.string.engagement_map_check_out,
                engagement == null ? null : engagement.getCheckOutLocation());
    }

    private void show(int textId, int buttonId, int labelRes, LocationDTO location) {
        TextView text = findViewById(textId);
        Button button = findViewById(buttonId);
        // A position counts as known only when both coordinates are present; otherwise the label
        // shows the unknown text and the map button is hidden.
        boolean known = location != null && location.getLatitude() != null && location.getLongitude() != null;
        // Locale.US keeps a dot as the decimal mark, so the comma only separates the two numbers;
        // for example, 23.5 and 90.25 become "23.500000,90.250000".
        String position = known ? String.format(Locale.US, "%.6f,%.6f", location.getLatitude(), location.getLongitude())
                : getString(R.string.engagement_map_unknown);
        text.setText(getString(labelRes, position));
        setViewVisibility(button, known);
        // The same pair is used as both the map centre and the q= query, so the map app marks that
        // spot.
        button.setOnClickListener(v -> startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("geo:" + position + "?q=" + position))));
    }
}
