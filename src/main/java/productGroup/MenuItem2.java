/*
 * Describes one menu entry and carries it between Android components as a Parcelable. The public
 * constructor builds a navigation entry labelled by a string resource. The protected one, used by
 * MenuItemWithAction, builds an activity entry labelled by text, with optional extras. Count and
 * reportType are set afterwards. writeToParcel and CREATOR must keep the same field order.
 */
package productGroup;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * An entry of a menu grid or list: a name (text or string resource), a logo (a drawable resource
 * when local), a count, and where it leads: a navigation destination id or an activity class.
 */
public class MenuItem2 implements Parcelable {
    private String name;
    private int nameResId;
    private int logo;
    /**
     * Starts true, and no constructor or setter here changes it.
     */
    private boolean localLogo = true;
    private int navigationId;
    private Class<?> activityClass;
    private Bundle bundle;
    private int count;
    private String reportType;

    /**
     * Lets CREATOR make an empty item, which it then fills field by field.
     */
    protected MenuItem2() {
    }

    /** An entry opening a navigation destination. */
    public MenuItem2(int nameResId, int logo, int navigationId) {
        this.nameResId = nameResId;
        this.logo = logo;
        this.navigationId = navigationId;
    }

    protected MenuItem2(String name, int logo, Class<?> activityClass, Bundle bundle) {
        this.name = name;
        this.logo = logo;
        this.activityClass = activityClass;
        this.bundle = bundle;
    }

    public String getName() { return name; }
    public int getNameResId() { return nameResId; }
    public int getLogo() { return logo; }
    public boolean isLocalLogo() { return localLogo; }
    public int getNavigationId() { return navigationId; }
    public Class<?> getActivityClass() { return activityClass; }
    public Bundle getBundle() { return bundle; }
    public int getCount() { return count; }
    public String getReportType() { return reportType; }

    public void setReportType(String reportType) { this.reportType = reportType; }

    public void setReportCount(int count) { this.count = count; }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(name);
        out.writeInt(nameResId);
        out.writeInt(logo);
        out.writeInt(localLogo ? 1 : 0);
        out.writeInt(navigationId);
        // The class is written by name because a Class object cannot be parcelled. A missing class
        // is written as a null string, so the reader can tell the two cases apart.
        out.writeString(activityClass == null ? null : activityClass.getName());
        out.writeBundle(bundle);
        out.writeInt(count);
        out.writeString(reportType);
    }

    public static final Creator<MenuItem2> CREATOR = new Creator<MenuItem2>() {
        @Override
        public MenuItem2 createFromParcel(Parcel in) {
            MenuItem2 item = new MenuItem2();
            item.name = in.readString();
            item.nameResId = in.readInt();
            item.logo = in.readInt();
            // Reads must mirror writeToParcel exactly: name, nameResId, logo, localLogo,
            // navigationId, class name, bundle, count, reportType. Any reordering would shift
            // every later value.
            item.localLogo = in.readInt() == 1;
            item.navigationId = in.readInt();
            String cls = in.readString();
            try {
                // A class name that does not resolve gives null instead of failing the whole
                // unparcel, so the item loses only its activity target.
                item.activityClass = cls == null ? null : Class.forName(cls);
            } catch (ClassNotFoundException e) {
                item.activityClass = null;
            }
            item.bundle = in.readBundle(MenuItem2.class.getClassLoader());
            item.count = in.readInt();
            item.reportType = in.readString();
            return item;
        }

        @Override
        public MenuItem2[] newArray(int size) {
            return new MenuItem2[size];
        }
    };
}
