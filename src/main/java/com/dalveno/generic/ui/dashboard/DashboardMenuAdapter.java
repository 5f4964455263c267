/*
 * Binds each MenuItem2 of a dashboard grid into a cached ItemHolder and handles taps on it. A
 * count badge is shown only when the item's report type equals the name of a DashboardMenu
 * constant, which also supplies the badge's colour and background. A tap either navigates with the
 * nav controller that owns the tapped view or starts an activity, depending on which target the
 * item has.
 */
package com.dalveno.generic.ui.dashboard;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.dalveno.padma.R;

import java.util.ArrayList;
import java.util.List;

import model.DashboardMenu;
import productGroup.MenuItem2;

/**
 * The dashboard's menu grid: each entry's logo, name and (for the counted reports) count. A tap
 * opens the entry's destination in the home nav host, or starts its activity with its extras.
 */
public class DashboardMenuAdapter extends RecyclerView.Adapter<DashboardMenuAdapter.ItemHolder> {
    private final Context context;
    private final List<MenuItem2> items;

    public DashboardMenuAdapter(Context context, List<MenuItem2> items) {
        this.context = context;
        // A null list becomes empty so that getItemCount and get never meet null; any other list
        // is kept as given, not copied.
        this.items = items == null ? new ArrayList<>() : items;
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ItemHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.dashboard_menu_item, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        MenuItem2 item = items.get(position);
        holder.logo.setImageResource(item.getLogo());
        // The name comes from the literal text first, then the string resource when its id is
        // non-zero, and otherwise it is empty.
        holder.name.setText(item.getName() != null ? item.getName()
                : item.getNameResId() != 0 ? context.getString(item.getNameResId()) : "");
        DashboardMenu counted = null;
        // Enum constant names are unique, so at most one constant matches; a null report type
        // matches none.
        for (DashboardMenu menu : DashboardMenu.values()) {
            if (menu.name().equals(item.getReportType())) {
                counted = menu;
            }
        }
        // The badge is hidden when no constant matches, but its text is still set to the count.
        holder.count.setVisibility(counted == null ? View.GONE : View.VISIBLE);
        holder.count.setText(String.valueOf(item.getCount()));
        if (counted != null) {
            holder.count.setTextColor(context.getResources().getColor(counted.getMenuCountColorCode()));
            holder.count.setBackgroundResource(counted.getMenuBackgroundDrawable());
        }
        holder.itemView.setOnClickListener(v -> open(item, v));
    }

    private void open(MenuItem2 item, View view) {
        // A navigation id takes precedence. Navigation.findNavController searches the tapped
        // view's ancestors, so the grid must sit inside the home nav host. An item with neither a
        // navigation id nor an activity class does nothing when tapped.
        if (item.getNavigationId() != 0) {
            Navigation.findNavController(view).navigate(item.getNavigationId(), item.getBundle());
        } else if (item.getActivityClass() != null) {
            Intent intent = new Intent(context, item.getActivityClass());
            if (item.getBundle() != null) {
                // The item's bundle becomes the activity's extras, just as it becomes the
                // destination's arguments on the navigation path.
                intent.putExtras(item.getBundle());
            }
            context.startActivity(intent);
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Looks up the logo, name and count views once per inflated row so that binding does not
     * search the layout again.
     */
    static class ItemHolder extends RecyclerView.ViewHolder {
        final ImageView logo;
        final TextView name;
        final TextView count;

        ItemHolder(View view) {
            super(view);
            logo = view.findViewById(R.id.iv_menu_logo);
            name = view.findViewById(R.id.tv_menu_name);
            count = view.findViewById(R.id.tv_menu_count);
        }
    }
}
