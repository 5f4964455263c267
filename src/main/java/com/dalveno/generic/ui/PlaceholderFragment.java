/*
 * Shows a plain text screen for a home destination that has no real screen, naming that
 * destination with the label read from the navigation controller.
 */
package com.dalveno.generic.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.navigation.fragment.NavHostFragment;

import com.dalveno.padma.R;

/** A home destination whose screen is not written yet: it says so under the destination's label. */
public class PlaceholderFragment extends Fragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        TextView text = new TextView(requireContext());
        // The label comes from whichever destination the enclosing NavHostFragment is showing, so
        // this fragment only works inside a nav host; findNavController throws
        // IllegalStateException otherwise.
        CharSequence label = NavHostFragment.findNavController(this).getCurrentDestination().getLabel();
        text.setText(getString(R.string.home_not_available, label));
        text.setPadding(48, 48, 48, 48);
        return text;
    }
}
