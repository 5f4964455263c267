/*
 * Shows a latitude and longitude as text through the map_position string. newInstance stores both
 * in the fragment arguments, which are kept when the fragment is recreated, and onCreateView reads
 * them back.
 */
package com.dalveno.generic.ui.map;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.dalveno.padma.R;

/** Shows a position (no map tiles on these machines: its coordinates). */
public class MapFragment extends Fragment {
    private static final String LATITUDE = "LATITUDE";
    private static final String LONGITUDE = "LONGITUDE";

    /**
     * Null coordinates are stored as 0.0, so a missing position is displayed as zero rather than
     * failing.
     */
    public static MapFragment newInstance(Double latitude, Double longitude) {
        MapFragment fragment = new MapFragment();
        Bundle arguments = new Bundle();
        arguments.putDouble(LATITUDE, latitude == null ? 0.0 : latitude);
        arguments.putDouble(LONGITUDE, longitude == null ? 0.0 : longitude);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.map_fragment, container, false);
        // requireArguments throws IllegalStateException when the fragment was made without
        // newInstance, since then no arguments were set.
        Bundle arguments = requireArguments();
        ((TextView) root.findViewById(R.id.tv_map_position)).setText(getString(R.string.map_position,
                arguments.getDouble(LATITUDE), arguments.getDouble(LONGITUDE)));
        return root;
    }
}
