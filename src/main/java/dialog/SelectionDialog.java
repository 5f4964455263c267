/*
 * Shows an AlertDialog list over ProductLineViewModel options. newInstance stores references to
 * the options, resets each one's selected flag from the earlier selection and keeps the mode.
 * onCreateDialog turns the flags into the check state, and each tap writes back into the option
 * objects. OK hands the full list to the registered listener, while Cancel only dismisses.
 */
package dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.List;

import selection.ProductLineViewModel;

/**
 * A list of options to tick (several, or one when not multiple). The options already chosen start
 * ticked; OK hands the whole option list, with its selected flags, to the listener.
 */
public class SelectionDialog extends DialogFragment {
    private ArrayList<ProductLineViewModel> options = new ArrayList<>();
    private boolean multiple;
    private OnSelectionListener listener;

    public interface OnSelectionListener {
        void onSelected(List<ProductLineViewModel> options, int button);
    }

    public static SelectionDialog newInstance(List<ProductLineViewModel> options, List<ProductLineViewModel> selected, boolean multiple) {
        SelectionDialog dialog = new SelectionDialog();
        if (options != null) {
            for (ProductLineViewModel option : options) {
                boolean chosen = false;
                if (selected != null) {
                    for (ProductLineViewModel s : selected) {
                        // An option is ticked if any selected entry is itself flagged TRUE and has
                        // a non-null id equal to the option's. Example: options with ids 1, 2 and
                        // 3, and selected entries {2, TRUE} and {3, FALSE}, tick only option 2.
                        chosen |= s != null && Boolean.TRUE.equals(s.getSelected()) && s.getId() != null && s.getId().equals(option.getId());
                    }
                }
                // Writes onto the caller's own option objects, since the list holds references
                // rather than copies.
                option.setSelected(chosen);
                dialog.options.add(option);
            }
        }
        dialog.multiple = multiple;
        return dialog;
    }

    public void setOnSelectionListener(OnSelectionListener listener) {
        this.listener = listener;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        String[] names = new String[options.size()];
        boolean[] checked = new boolean[options.size()];
        // Index of the first ticked option; it stays -1 when none is ticked, which leaves the
        // single-choice list with no row checked.
        int chosen = -1;
        for (int i = 0; i < names.length; i++) {
            names[i] = options.get(i).getName();
            checked[i] = Boolean.TRUE.equals(options.get(i).getSelected());
            if (checked[i] && chosen < 0) chosen = i;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext());
        if (multiple) {
            builder.setMultiChoiceItems(names, checked, (d, which, isChecked) -> options.get(which).setSelected(isChecked));
        } else {
            builder.setSingleChoiceItems(names, chosen, (d, which) -> {
                // Single mode keeps exactly one flag true: the tapped row.
                for (int i = 0; i < options.size(); i++) options.get(i).setSelected(i == which);
            });
        }
        return builder
                .setPositiveButton(android.R.string.ok, (d, which) -> {
                    if (listener != null) listener.onSelected(options, DialogInterface.BUTTON_POSITIVE);
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }
}
