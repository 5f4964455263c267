// Stand-in for androidx.databinding (no registry here serves its runtime): only what this app calls.
package androidx.databinding;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** Inflates or takes a layout's root and builds its binding through the mappers the program handed over. */
public class DataBindingUtil {

    private static final List<DataBinderMapper> mappers = new CopyOnWriteArrayList<>();

    /** The program hands over its own mapper; the mappers it depends on are taken with it. */
    public static void setDefaultMapper(DataBinderMapper mapper) {
        mappers.clear();
        addMapper(mapper);
    }

    private static void addMapper(DataBinderMapper mapper) {
        for (DataBinderMapper m : mappers) {
            if (m.getClass() == mapper.getClass()) {
                return;
            }
        }
        mappers.add(mapper);
        for (DataBinderMapper dependency : mapper.collectDependencies()) {
            addMapper(dependency);
        }
    }

    public static <T extends ViewDataBinding> T inflate(LayoutInflater inflater, int layoutId, ViewGroup parent,
            boolean attachToParent) {
        View view = inflater.inflate(layoutId, parent, attachToParent);
        if (attachToParent) {
            view = parent.getChildAt(parent.getChildCount() - 1);
        }
        return bind(null, view, layoutId);
    }

    public static <T extends ViewDataBinding> T setContentView(Activity activity, int layoutId) {
        activity.setContentView(layoutId);
        ViewGroup content = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        return bind(null, content.getChildAt(content.getChildCount() - 1), layoutId);
    }

    /** Finds the layout from the root's tag {@code layout/<name>_0}. */
    public static <T extends ViewDataBinding> T bind(View root) {
        Object tag = root.getTag();
        if (!(tag instanceof String) || !((String) tag).startsWith("layout/")) {
            throw new IllegalArgumentException("View is not a binding layout. Tag: " + tag);
        }
        String name = ((String) tag).substring(7, ((String) tag).lastIndexOf('_'));
        int layoutId = root.getResources().getIdentifier(name, "layout", root.getContext().getPackageName());
        return bind(null, root, layoutId);
    }

    @SuppressWarnings("unchecked")
    static <T extends ViewDataBinding> T bind(DataBindingComponent component, View root, int layoutId) {
        for (DataBinderMapper mapper : mappers) {
            ViewDataBinding binding = mapper.getDataBinder(component, root, layoutId);
            if (binding != null) {
                return (T) binding;
            }
        }
        return (T) bindByLayoutName(component, root);
    }

    /**
     * For a layout no handed-over mapper knows (com.dalveno.generic.DataBinderMapperImpl lacks
     * customer_name): the binding data binding names after the layout of the root's tag
     * {@code layout/<name>_0}, app.binding.NameBinding, built with its (component, root) constructor.
     */
    private static ViewDataBinding bindByLayoutName(DataBindingComponent component, View root) {
        Object tag = root == null ? null : root.getTag();
        if (!(tag instanceof String) || !((String) tag).startsWith("layout/")) {
            return null;
        }
        StringBuilder name = new StringBuilder("app.binding.");
        for (String part : ((String) tag).substring(7, ((String) tag).lastIndexOf('_')).split("_")) {
            name.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
        }
        try {
            return (ViewDataBinding) Class.forName(name.append("Binding").toString())
                    .getConstructor(DataBindingComponent.class, View.class).newInstance(component, root);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
