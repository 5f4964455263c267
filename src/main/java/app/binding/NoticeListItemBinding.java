/*
 * Shows a notice's title and announcement in two text views under a LinearLayout root. setNotice
 * stores any object and sets bit 0x1; executeBindings clears the mask and then fills both views
 * from the notice whenever it is a NoticeBoardDTO. mapBindings fills three slots, read in the
 * constructor as the root, the title view and the announcement view.
 */
package app.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.dalveno.generic.dto.NoticeBoardDTO;

/**
 * Binding of layout notice_list_item: its root and the values it shows.
 */
public class NoticeListItemBinding extends ViewDataBinding {

    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    public final TextView textTitle;
    @NonNull
    public final TextView textAnnouncement;
    /**
     * Typed as Object, so any value is accepted here; executeBindings decides what can be shown.
     */
    private Object notice;
    private long mDirtyFlags = -1;

    public NoticeListItemBinding(@NonNull DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, null, null));
    }

    private NoticeListItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0);
        rootLayout = (LinearLayout) bindings[0];
        rootLayout.setTag(null);
        textTitle = (TextView) bindings[1];
        textTitle.setTag(null);
        textAnnouncement = (TextView) bindings[2];
        textAnnouncement.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    public void setNotice(Object notice) {
        this.notice = notice;
        synchronized (this) {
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
        // The mask is cleared before the views are written, and the pass does not check which bits
        // were set, so both texts are written on every pass.
        synchronized (this) {
            mDirtyFlags = 0;
        }
        // Anything that is not a NoticeBoardDTO, null included, becomes null, and both views then
        // get null text.
        NoticeBoardDTO shown = notice instanceof NoticeBoardDTO ? (NoticeBoardDTO) notice : null;
        textTitle.setText(shown != null ? shown.getTitle() : null);
        textAnnouncement.setText(shown != null ? shown.getAnnouncement() : null);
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
