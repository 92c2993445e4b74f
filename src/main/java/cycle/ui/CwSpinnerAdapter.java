/*
 * Adapter for a spinner whose rows show an optional icon and a title. Both constructors fill
 * titles and icons in step, one entry per row, and getView reads only those two lists. items is
 * kept for getItem and getItemId. They return the DataBase row and its ID, or the title and the
 * position when the adapter was built from titles.
 */
package cycle.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lib.valneria.R;

import valneria.model.DataAccount;
import valneria.model.DataBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of a CWSpinner: an icon and a title. Built either from DataBase rows (title, or the
 * title with balance for accounts, and the icon named by Icon) or from plain titles sharing one icon.
 */
public class CwSpinnerAdapter extends BaseAdapter {

    public final Context context;
    public final LayoutInflater inflater;
    /** The DataBase rows, or null when the adapter was built from plain titles. */
    public final List<? extends DataBase> items;
    public final List<String> titles = new ArrayList<String>();
    public final List<Integer> icons = new ArrayList<Integer>();

    public CwSpinnerAdapter(Context context, List<? extends DataBase> items) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        // A null list becomes an empty one, so items stays non-null on this path and getItem and
        // getItemId always take the row branch.
        this.items = items == null ? new ArrayList<DataBase>() : items;
        for (DataBase item : this.items) {
            String title = item.Title;
            // An account shows TitleMoney when it is set and non-empty, otherwise its plain Title;
            // a null title becomes "".
            if (item instanceof DataAccount && ((DataAccount) item).TitleMoney != null
                    && ((DataAccount) item).TitleMoney.length() > 0)
                title = ((DataAccount) item).TitleMoney;
            titles.add(title == null ? "" : title);
            icons.add(iconOf(context, item.Icon));
        }
    }

    public CwSpinnerAdapter(Context context, List<String> titles, int iconRes) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.items = null;
        // A null titles list gives an empty adapter.
        if (titles != null) {
            for (String title : titles) {
                this.titles.add(title == null ? "" : title);
                icons.add(iconRes);
            }
        }
    }

    /** The drawable named by an icon name such as "k99", "m1" or "i1", or 0 when there is none. */
    public static int iconOf(Context context, String iconName) {
        if (iconName == null || iconName.length() == 0)
            return 0;
        // getIdentifier returns 0 when no drawable has that name, so an unknown name hides the
        // icon instead of failing.
        return context.getResources().getIdentifier(iconName, "drawable", context.getPackageName());
    }

    public String getTitle(int position) {
        return titles.get(position);
    }

    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public Object getItem(int position) {
        return items != null ? items.get(position) : titles.get(position);
    }

    @Override
    public long getItemId(int position) {
        return items != null ? items.get(position).ID : position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled view may arrive with its icon hidden, so both branches below set the
        // visibility every time.
        View view = convertView != null ? convertView : inflater.inflate(R.layout.adapter_cw_spinner, parent, false);
        ImageView icon = view.findViewById(R.id.spinner_icon);
        TextView title = view.findViewById(R.id.spinner_title);
        int iconRes = icons.get(position);
        if (iconRes != 0) {
            icon.setImageResource(iconRes);
            icon.setVisibility(View.VISIBLE);
        } else {
            icon.setVisibility(View.GONE);
        }
        title.setText(titles.get(position));
        return view;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // The open drop-down uses the same row layout as the closed spinner.
        return getView(position, convertView, parent);
    }
}
