/*
 * Binds menu items into rows with a logo, a name and a count, and makes each row open its target
 * when tapped. Rows whose item has a navigation id navigate within the activity's nav host. The
 * rest start the item's activity class with the item's bundle as extras. The logo and count flags
 * apply to every row alike.
 */
package app.belrilio;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.navigation.Navigation;
import androidx.recyclerview.widget.RecyclerView;

import com.dalveno.padma.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import productGroup.MenuItem2;

public class BelriLioAdapter extends RecyclerView.Adapter<BelriLioAdapter.MenuViewHolder> {

    private Context context;
    private List<MenuItem2> items;
    private boolean showLogo;
    private boolean showCount;

    /**
     * A null list becomes an empty one, so getItemCount and binding never see null.
     */
    public BelriLioAdapter(Context context, List<MenuItem2> holders, boolean showLogo, boolean showCount) {
        this.context = context;
        this.items = holders;
        this.showLogo = showLogo;
        this.showCount = showCount;
        if (this.items == null) this.items = new ArrayList<>();
    }

    private void navigateTo(MenuItem2 item, View view) {
        // Requires the adapter's context to be an Activity that holds my_nav_host_fragment;
        // ArrowListMenuFragment passes its activity.
        Activity activity = (Activity) this.context;
        View hostFragment = activity.findViewById(R.id.my_nav_host_fragment);
        Navigation.findNavController(hostFragment).navigate(item.getNavigationId(), item.getBundle());
    }

    private void openActivity(MenuItem2 item, View view) {
        startActivityWithExtras(item.getActivityClass(), item.getBundle());
    }

    private void startActivityWithExtras(Class<?> cls, Bundle extras) {
        if (cls == null) return;
        Intent intent = new Intent(this.context, cls);
        // Extras are optional; a null bundle starts the activity with none.
        if (extras != null) intent.putExtras(extras);
        this.context.startActivity(intent);
    }

    @Override
    public void onBindViewHolder(BelriLioAdapter.MenuViewHolder viewHolder, int pos) {
        MenuItem2 item = items.get(pos);
        if (item == null) return;
        // Local logos are set directly as resources. Others go through Picasso, which shows the
        // menu icon while loading and on error.
        if (item.isLocalLogo()) {
            viewHolder.logoView.setImageResource(item.getLogo());
        } else {
            Picasso
                    .get()
                    .load(item.getLogo())
                    .placeholder(R.drawable.baseline_menu_black_24)
                    .error(R.drawable.baseline_menu_black_24)
                    .into(viewHolder.logoView);
        }

        // Both flags hold for the whole adapter, so every row shows or hides its logo and count
        // the same way. The count text is still filled in even when it is hidden.
        viewHolder.logoView.setVisibility(this.showLogo ? View.VISIBLE : View.GONE);
        viewHolder.countView.setVisibility(this.showCount ? View.VISIBLE : View.GONE);

        if (item.getName() != null) {
            viewHolder.nameView.setText(item.getName());
        } else if (item.getNameResId() != 0) {
            viewHolder.nameView.setText(item.getNameResId());
        } else {
            viewHolder.nameView.setText("");
        }
        viewHolder.countView.setText(String.valueOf(item.getCount()));
        // Items with a navigation id open inside the nav host; others start their activity
        if (item.getNavigationId() != 0) {
            viewHolder.itemView.setOnClickListener((v) -> this.navigateTo(item, v));
        } else {
            Class<?> cls = item.getActivityClass();
            // An item with neither a navigation id nor an activity class gets no click
            // listener.
            if (cls == null) {
                viewHolder.itemView.setOnClickListener(null);
                return;
            }
            viewHolder.itemView.setOnClickListener((v) -> this.openActivity(item, v));
        }
    }

    @Override
    public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.arrow_menu_list_item, parent, false);
        return new MenuViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Caches the row's logo, name and count views once per inflated row, so binding skips the
     * lookups.
     */
    public static class MenuViewHolder extends RecyclerView.ViewHolder {
        public ImageView logoView;
        public TextView nameView;
        public TextView countView;

        public MenuViewHolder(View view) {
            super(view);
            logoView = view.findViewById(R.id.iv_logo);
            nameView = view.findViewById(R.id.tv_name);
            countView = view.findViewById(R.id.tv_count);
            LinearLayout layout = view.findViewById(R.id.ll_full);
        }

    }
}
