/*
 * Shows the menu items in a RecyclerView. onCreateViewHolder inflates menu_row into a Row, which
 * looks up its two text views once. onBindViewHolder then copies the item at each position into
 * those views.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.sbjtelecom.R;

import java.util.List;

import app.model.MenuItem;

/** The menu's rows: each shows the item's icon glyph and its title. */
public class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.Row> {
    private final LayoutInflater inflater;
    /**
     * Kept by reference, not copied, so after changing it the owner must call a notify method
     * before the rows update.
     */
    private final List<MenuItem> items;

    public MenuAdapter(Context context, List<MenuItem> items) {
        this.inflater = LayoutInflater.from(context);
        this.items = items;
    }

    @Override
    public Row onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent is still passed
        // so the row's layout params apply.
        return new Row(inflater.inflate(R.layout.menu_row, parent, false));
    }

    @Override
    public void onBindViewHolder(Row row, int position) {
        row.icon.setText(items.get(position).getIcon());
        row.title.setText(items.get(position).getTitle());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    static class Row extends RecyclerView.ViewHolder {
        final TextView icon;
        final TextView title;

        Row(View view) {
            super(view);
            icon = view.findViewById(R.id.menu_icon);
            title = view.findViewById(R.id.menu_title);
        }
    }
}
