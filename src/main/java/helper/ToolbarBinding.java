package helper;

import android.content.Context;

import com.dalveno.padma.R;

import app.util.TextFormatter;
import model.ApprovalStatus;

/** Texts shown in tour-plan screens. */
public class ToolbarBinding {

    /**
     * A tour-plan entry's approval state: approved, rejected, or pending; an entry of a month
     * approved as a whole shows as approved, and a past pending one as not approved in time.
     */
    public static CharSequence getApprovalStatus(Context context, Boolean isApproved, boolean editableDate, boolean topLevelApproved) {
        if (topLevelApproved || Boolean.TRUE.equals(isApproved)) {
            return TextFormatter.formatStatus(context, ApprovalStatus.APPROVED.getDisplayName());
        }
        if (Boolean.FALSE.equals(isApproved)) {
            return TextFormatter.formatStatus(context, ApprovalStatus.REJECTED.getDisplayName());
        }
        return editableDate ? TextFormatter.formatStatus(context, ApprovalStatus.PENDING.getDisplayName())
                : context.getString(R.string.tour_plan_not_approved);
    }
}
