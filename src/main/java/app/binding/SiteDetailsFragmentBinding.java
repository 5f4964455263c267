/*
 * Binds a layout with twelve id-mapped views, one of them an included layout wrapped in its own
 * ApproveLayoutBinding, and exposes each as a public final field. Construction maps the tree, tags
 * the root and schedules a first rebind; setViewModel stores an object and schedules another. Bit
 * 0x1 of mDirtyFlags records a pending rebind, and executeBindings clears it without writing any
 * view.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.Chronometer;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dalveno.padma.R;

/**
 * Binding of layout site_details_fragment: its root, the views its callers use and the values it shows.
 */
public class SiteDetailsFragmentBinding extends ViewDataBinding {

    /**
     * Id-to-slot table for mapBindings. Slots 1 to 12 line up with the casts in the private
     * constructor, so adding a view needs a new entry here, a larger count in the public
     * constructor and a matching cast.
     */
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.dial_button, 1);
        sViewsWithIds.put(R.id.start_button, 2);
        sViewsWithIds.put(R.id.add_visit_button, 3);
        sViewsWithIds.put(R.id.manage_button, 4);
        sViewsWithIds.put(R.id.approval_binding, 5);
        sViewsWithIds.put(R.id.engagement_timer, 6);
        sViewsWithIds.put(R.id.project_image_view, 7);
        sViewsWithIds.put(R.id.values_layout, 8);
        sViewsWithIds.put(R.id.snackbar_anchor, 9);
        sViewsWithIds.put(R.id.distance_view, 10);
        sViewsWithIds.put(R.id.engagement_start_layout, 11);
        sViewsWithIds.put(R.id.engagement_stop_layout, 12);
    }

    @NonNull
    public final Button dialButton;
    @NonNull
    public final Button startButton;
    @NonNull
    public final Button addVisitButton;
    @NonNull
    public final Button manageButton;
    @NonNull
    public final ApproveLayoutBinding approvalBinding;
    @NonNull
    public final Chronometer engagementTimer;
    @NonNull
    public final ImageView projectImageView;
    @NonNull
    public final LinearLayout valuesLayout;
    @NonNull
    public final View snackbarAnchor;
    @NonNull
    public final TextView distanceView;
    @NonNull
    public final LinearLayout engagementStartLayout;
    @NonNull
    public final LinearLayout engagementStopLayout;
    @NonNull
    private final LinearLayout rootLayout;
    private Object viewModel;
    private long mDirtyFlags = -1;

    public SiteDetailsFragmentBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 slots: the root in slot 0 plus the twelve mapped ids.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, null, sViewsWithIds));
    }

    private SiteDetailsFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        dialButton = (Button) bindings[1];
        startButton = (Button) bindings[2];
        addVisitButton = (Button) bindings[3];
        manageButton = (Button) bindings[4];
        // The approval view is wrapped by bind with its layout id, giving a nested binding instead
        // of a plain view.
        approvalBinding = (ApproveLayoutBinding) bind(bindingComponent, (View) bindings[5], R.layout.approve_layout);
        // Each cast must match the view's class in the layout, or construction throws
        // ClassCastException.
        engagementTimer = (Chronometer) bindings[6];
        projectImageView = (ImageView) bindings[7];
        valuesLayout = (LinearLayout) bindings[8];
        snackbarAnchor = (View) bindings[9];
        distanceView = (TextView) bindings[10];
        engagementStartLayout = (LinearLayout) bindings[11];
        engagementStopLayout = (LinearLayout) bindings[12];
        rootLayout = (LinearLayout) bindings[0];
        rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * The object is stored before the flag is set, so the pass that requestRebind schedules runs
     * after the new value is in place.
     */
    public void setViewModel(Object viewModel) {
        this.viewModel = viewModel;
        synchronized (this) {
            // OR keeps any bits already set instead of overwriting them; the lock guards this
            // read-modify-write on the long.
            mDirtyFlags |= 0x1L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clears every bit at once, so a setViewModel and an invalidateAll made before the same
        // pass are both settled by one run.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirtyFlags != 0;
        }
    }
}
