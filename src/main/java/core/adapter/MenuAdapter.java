/*
 * List adapter for the navigation drawer that creates one row per EMenuType constant and shows
 * each row with its title string. While the member is not VIP, it adds a VIP mark to the Excel
 * export and magazine rows. Rows are plain TextViews inflated from the platform simple_list_item_1
 * layout and reused.
 */
package core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.lib.valneria.R;

import java.util.ArrayList;
import java.util.List;

import valneria.enums.EMenuType;
import valneria.model.DataExpandModel;

/**
 * The drawer's 14 entries, in EMenuType order. Entries that need VIP (Excel export, magazine)
 * carry a VIP mark until the member is VIP.
 */
public class MenuAdapter extends BaseAdapter {
    /**
     * Indexed by EMenuType ordinal, so it must list the constants' titles in their declaration
     * order; a constant past the 14th would index beyond this array.
     */
    private static final int[] TITLES = {R.string.menu_cycle, R.string.menu_cloud, R.string.menu_setting,
            R.string.menu_backup, R.string.menu_restore, R.string.menu_export_excel, R.string.menu_export_csv,
            R.string.menu_pay, R.string.menu_store, R.string.menu_achievement, R.string.menu_line,
            R.string.menu_faq, R.string.menu_coupon, R.string.menu_magazine};

    private final Context context;
    private final List<DataExpandModel> items = new ArrayList<>();
    /**
     * Read only in getView, so a change shows once the rows are next drawn.
     */
    private boolean vip;

    public MenuAdapter(Context context) {
        this.context = context;
        for (EMenuType type : EMenuType.values()) {
            DataExpandModel model = new DataExpandModel();
            model.menuType = type;
            items.add(model);
        }
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Positions serve as ids, since the row list never changes after construction.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The root of simple_list_item_1 is a TextView, which makes both the cast and the reuse of
        // convertView work.
        TextView view = (TextView) (convertView != null ? convertView
                : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false));
        EMenuType type = items.get(position).menuType;
        String title = context.getString(TITLES[type.ordinal()]);
        boolean vipOnly = type == EMenuType.ExportExcel || type == EMenuType.MAGAZINE;
        view.setText(vipOnly && !vip ? title + context.getString(R.string.menu_vip_mark) : title);
        return view;
    }
}
