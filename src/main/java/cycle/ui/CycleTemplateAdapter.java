/*
 * Backs a list of cycle templates grouped into expense, income and transfer sections. reload loads
 * templates from CycleTemplateStore. When the account, kind and sub-kind lists are all non-empty,
 * it drops templates whose account has a negative Order, inserts a header row wherever the type
 * changes, and fills in icons and titles from those DB lists. getView draws a header or an item
 * row depending on sectionPositions. updateOrders renumbers and saves every row, while a drag
 * through onItemMove saves a new Order only for the dragged template; deleteCycle removes a
 * template by ID, reloads and refreshes.
 */
package cycle.ui;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lib.valneria.R;
import com.lib.valneria.main;

import app.util.AppPrefs;
import app.extras.CycleTemplateStore;
import app.extras.IndexUtil;
import app.listener.EditModeListener;
import app.listener.ItemMoveListener;
import app.util.ThemeUtil;
import valneria.enums.EEditMode;
import valneria.helper.database.DBMethod;
import valneria.model.DataAccount;
import valneria.model.DataCycle;
import valneria.model.DataKind;
import valneria.model.DataSubKind;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

/**範本畫面 Adapter*/
public class CycleTemplateAdapter extends BaseAdapter implements ItemMoveListener, EditModeListener{

    /**
     * Rows shown by the list. After reload, each section header is the same DataCycle object
     * inserted a second time just before the first item of its run, so indexes here are list
     * positions and not template counts.
     */
    public ArrayList<DataCycle> cycles = null;

    public LayoutInflater inflater;
    /** Context */
    public Context context = null;
    /**編輯模式*/
    public EEditMode mode = EEditMode.Normal;

    /**紀錄Section位置*/
    public TreeSet<Integer> sectionPositions = new TreeSet<>();

    /**
     * 定義元件集合類別
     */
    private class ViewHolder{
        //加入群組Layout
        public LinearLayout groupItem;
        //排程群組
        public LinearLayout groupSection;
        //Layout編輯模式 - Goto
        public RelativeLayout infoLayout;
        //Layout編輯模式 - 排序
        public RelativeLayout sortLayout;
        //加入 Text
        public TextView sectionText;
        //標題 Text
        public TextView titleText;
        //備註 Text
        public TextView remarkText;
        //金額 Text
        public TextView moneyText;
        //ICON
        public ImageView iconImage;
        //排序按鈕
        public ImageView sortButton;
        //分隔線
        public View divider;
    }

    // cstor
    public CycleTemplateAdapter(Context context)
    {
        // 相關初始化
        inflater   = LayoutInflater.from(context);
        // context must be set before the store load below and before reload, since both the store
        // and the DB calls take it.
        this.context = context;

        //排程範本初始化
        this.cycles = CycleTemplateStore.loadCycles(this.context);

        //呼叫Reload data
        this.reload();
    }

    /**重新載入資料*/
    public void reload(){

        //初始化DB方法
        DBMethod dbMethod = new DBMethod();

        //排程Store
        CycleTemplateStore store = new CycleTemplateStore();

        //清空Section位置
        this.sectionPositions.clear();

        //取得排程範本
        this.cycles = store.loadCycles(this.context);

        //更新排程排序
        this.updateOrders();

        //取得所有帳目
        List<DataAccount> accounts = dbMethod.getAccountsFiltered(this.context, true);

        //取得支出分類與收入分類集合
        List<DataKind> expenses = dbMethod.getKinds(this.context, DBMethod.EKindMode.expense);
        List<DataKind> incomes = dbMethod.getKinds(this.context, DBMethod.EKindMode.income);
        //取得支出與收入次分類集合
        List<DataSubKind> expenseSubKinds = dbMethod.getAllSubKinds(this.context, DBMethod.EKindMode.expense);
        // Sectioning and annotation run only when all five lists are non-empty. Otherwise cycles
        // stays as loaded and renumbered by the first updateOrders, with no header rows and no
        // Icon or titles filled in.
        List<DataSubKind> incomeSubKinds = dbMethod.getAllSubKinds(this.context, DBMethod.EKindMode.income);

        //Note. 判斷是否初始化前，這邊簡單判斷所有類別是否為零，避免錯誤情況
        if(accounts.size() != 0 && expenses.size() != 0 && incomes.size() != 0
                && incomeSubKinds.size() != 0 && expenseSubKinds.size() != 0){

            //Local variable，定義上次支出類別
            int lastType = 1;

            //排程範本檢查
            for (int i = 0; i < cycles.size(); i++) {

                //取得每個排程
                DataCycle cycle = cycles.get(i);
                //取得排程類型
                int type = cycle.Type;

                //取得ID索引
                int iIndex = IndexUtil.indexOfId(accounts, cycle.AccountID);

                //帳目排序小於零時移除該排程
                if(accounts.get(iIndex).Order < 0 ) {
                    // Removing shifts later items left, so i is stepped back to look at the item
                    // that moved into this slot. An item removed at i == 0 leaves i at -1, and the
                    // loop comes back to 0.
                    cycles.remove(i);
                    //更新Index
                    i--;
                }else{
                    //初始化Section位置
                    if (i == 0) {
                        lastType = cycle.Type;
                        // Inserting the same object at i makes it both the header at i and, on the
                        // next pass, its own item row at i + 1, where type equals lastType so no
                        // second header is added. Example: types [1, 1, 2] become [1h, 1, 1, 2h,
                        // 2] with sectionPositions {0, 3}.
                        cycles.add(i, cycle);
                        sectionPositions.add(i);
                        //Section下一個類別項目不同時，新增section位置
                    } else if (type != lastType) {
                        // A header is added at every change of type between kept items, so
                        // interleaved types such as [1, 2, 1] give three headers, two of them for
                        // type 1.
                        cycles.add(i, cycle);
                        sectionPositions.add(i);
                        lastType = type;
                    }
                    //依照類別判斷資料設定 (1:支出、2:收入、3:轉帳)
                    if (type == 1){
                        //設置ICON
                        int kindIndex = IndexUtil.indexOfId(expenses, cycle.KindID);
                        // Header and item share one object, so the fields set here serve both
                        // rows; the header pass and the item pass each set them.
                        cycle.Icon = expenses.get(kindIndex).Icon;
                        //次類別名稱
                        int subKindIndex = IndexUtil.indexOfId(expenseSubKinds, cycle.SubKindID);
                        cycle.SubKindTitle = expenseSubKinds.get(subKindIndex).Title;
                        //帳戶標題
                        cycle.AccountTitle = accounts.get(IndexUtil.indexOfId(accounts, cycle.AccountID)).Title;
                    } else if (type == 2){
                        int kindIndex = IndexUtil.indexOfId(incomes, cycle.KindID);
                        cycle.Icon = incomes.get(kindIndex).Icon;
                        int subKindIndex = IndexUtil.indexOfId(incomeSubKinds, cycle.SubKindID);
                        cycle.SubKindTitle = incomeSubKinds.get(subKindIndex).Title;
                        cycle.AccountTitle = accounts.get(IndexUtil.indexOfId(accounts, cycle.AccountID)).Title;
                    } else if (type == 3){
                        // Transfers have no kind, so Icon and SubKindTitle are cleared and both
                        // the source and destination account titles are looked up instead.
                        cycle.Icon = null;
                        cycle.SubKindTitle = null;
                        cycle.AccountTitle = accounts.get(IndexUtil.indexOfId(accounts, cycle.AccountID)).Title;
                        cycle.AccountDestTitle = accounts.get(IndexUtil.indexOfId(accounts, cycle.AccountDestID)).Title;
                    }
                }
            }

            //更新排程排序
            this.updateOrders();
        }
    }

    /**deleteCycle
     * 刪除排程範本(透過位置取得Table中的ID)
     * @param position - 位置*/
    public void deleteCycle(int position) {

        // Out-of-range positions are ignored. A header position resolves to the same template as
        // the item under it, so either one deletes that template; reload then rebuilds the
        // headers.
        if(this.cycles != null && position >= 0 && position < this.cycles.size()) {
            //Cycle store init
            CycleTemplateStore store = new CycleTemplateStore();
            //Delete cycle
            store.deleteCycle(this.context, this.cycles.get(position).ID);
            //Reload data
            this.reload();
            //Refresh UI
            this.notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        // Counts header rows too, e.g. 5 for the [1h, 1, 1, 2h, 2] list built in reload.
        return cycles.size();
    }

    @Override
    public Object getItem(int i) {
        return cycles.get(i);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids follow list order and change after reload or
        // delete.
        return position;
    }

    @Override
    public int getViewTypeCount()
    {
        // 2種的ListView樣式
        return 2;
    }

    /**
     * Returns 1 for a header row and 0 for an item row. Because getViewTypeCount declares 2 types,
     * ListView hands getView only a recycled view of the same type.
     */
    @Override
    public int getItemViewType(int position)
    {
        // 有含在 ArrayList內是Section
        if (sectionPositions.contains(position)) {
            return 1;
        }

        // 非Section次群組
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup)
    {
        //取得目前View 布局
        int viewType = this.getItemViewType(i);

        ViewHolder mHolder;

        //初始化Inflater
        if (convertView == null) {

            // Header or item visibility is set only when a view is inflated. Reuse stays correct
            // because convertView always comes from the same view type.
            convertView = inflater.inflate(R.layout.adapter_templet, null);

            //初始化ViewHolder
            mHolder = new ViewHolder();

            //初始化ID - 成員Layout
            mHolder.groupItem = convertView.findViewById(R.id.group_item);
            //初始化ID - 群組Layout
            mHolder.groupSection = convertView.findViewById(R.id.group_section);

            //初始化ID - 加入標題
            mHolder.sectionText = convertView.findViewById(R.id.text_section);

            //初始化ID - 標題
            mHolder.titleText = convertView.findViewById(R.id.title);

            //初始化ID - 備註
            mHolder.remarkText = convertView.findViewById(R.id.remark);

            //初始化ID - 金額
            mHolder.moneyText = convertView.findViewById(R.id.money);

            //初始化ID - ICON
            mHolder.iconImage = convertView.findViewById(R.id.icon);

            //初始化ID - 排序按鈕
            mHolder.sortButton = convertView.findViewById(R.id.btnSort);

            //初始化ID - Info按鈕
            mHolder.infoLayout = convertView.findViewById(R.id.layoutBtnInfo);

            //初始化ID - 排序按鈕
            mHolder.sortLayout = convertView.findViewById(R.id.layoutBtnSort);

            //初始化ID - 分隔線
            mHolder.divider = convertView.findViewById(R.id.line);

            //設定成員與群組可視
            if (viewType == 0){
                //Layout
                mHolder.groupItem.setVisibility(View.VISIBLE);
                // Item rows hide the section block and the divider; header rows show both and hide
                // the item block.
                mHolder.groupSection.setVisibility(View.GONE);
                //分隔線
                mHolder.divider.setVisibility(View.GONE);
            }else if (viewType == 1){
                //Layout
                mHolder.groupItem.setVisibility(View.GONE);
                mHolder.groupSection.setVisibility(View.VISIBLE);
                //分隔線
                mHolder.divider.setVisibility(View.VISIBLE);
            }

            //套用畫面樣式
            ThemeUtil.applyStyle(convertView);

            //將控件集儲存到View中
            convertView.setTag(mHolder);
        }
        else {
            //透過Holder重複使用
            mHolder = (ViewHolder) convertView.getTag();
        }

        //取得排程資料
        DataCycle cycle = cycles.get(i);

        //判斷、設置相關類別標題
        if (viewType == 1){

            //次群組ID - 加入標題
            switch (cycle.Type){
                // Header text and colour follow the type of the first template in the section. Any
                // other type leaves whatever text the recycled header view had.
                case 1:
                    mHolder.sectionText.setText(R.string.template_expense);
                    mHolder.sectionText.setTextColor(Color.parseColor("#e47100"));
                    break;
                case 2:
                    mHolder.sectionText.setText(R.string.template_income);
                    mHolder.sectionText.setTextColor(Color.parseColor("#285CBF"));
                    break;
                case 3:
                    mHolder.sectionText.setText(R.string.template_trans);
                    mHolder.sectionText.setTextColor(Color.parseColor("#598821"));
                    break;
            }

        }else{
            //成員設定 - 類別備註文字
            if(AppPrefs.isEmpty(cycle.Name)){
                // An empty Name falls back to the Remark as the title.
                mHolder.titleText.setText(cycle.Remark);
            } else {
                mHolder.titleText.setText(cycle.Name);
            }
            // This raw value remains only if Type is not 1, 2 or 3; each of those cases overwrites
            // it with a formatted amount.
            mHolder.moneyText.setText(cycle.Money);
            //默認ICON設定
            mHolder.iconImage.setImageResource(R.drawable.k99);

            //依照類別 (支出、收入、轉帳) 設定顯示內容
            if(cycle.Type == 2){
                //設定金額文字樣式
                ThemeUtil.markIncome(mHolder.moneyText);
                //設定ID - 金額
                String moneyAll = main.incomeSign + " " + main.currencySymbol + " " + main.formatMoney(cycle.Money);
                // The amount is built from the sign, the currency symbol and formatMoney's output,
                // separated by spaces; transfer rows below leave out the sign.
                mHolder.moneyText.setText(moneyAll);
                //設定ICON樣式
                mHolder.iconImage.setImageResource(main.getIncomeIcon(context,cycle.Icon));
                //設定備註
                String remarkStr = String.format("%s,%s", cycle.AccountTitle, cycle.SubKindTitle);
                mHolder.remarkText.setText(remarkStr);

            } else if (cycle.Type == 1){
                //設定金額文字樣式
                ThemeUtil.markExpense(mHolder.moneyText);
                //設定ID - 金額
                String moneyAll = main.expenseSign + " " + main.currencySymbol + " " + main.formatMoney(cycle.Money);
                mHolder.moneyText.setText(moneyAll);
                //設定ICON樣式
                mHolder.iconImage.setImageResource(main.getExpenseIcon(context, cycle.Icon));
                //設定備註
                String remarkStr = String.format("%s,%s", cycle.AccountTitle, cycle.SubKindTitle);
                mHolder.remarkText.setText(remarkStr);

            } else if (cycle.Type == 3){
                // The money colour is set directly here, since transfer rows skip the ThemeUtil
                // styles used for income and expense.
                mHolder.moneyText.setTextColor(ThemeUtil.currentColors().transferColor);
                //設定ID - 金額
                String moneyAll = main.currencySymbol + " " + main.formatMoney(cycle.Money);
                // Transfer rows keep the default icon set above, since no case here replaces it.
                mHolder.moneyText.setText(moneyAll);
                //設定備註
                String remarkStr = String.format(context.getString(R.string.template_trans_remark_format), cycle.AccountTitle, cycle.AccountDestTitle);
                // The format string comes from resources and receives the source account title,
                // then the destination title.
                mHolder.remarkText.setText(remarkStr);
            }

            //設定編輯模式的按鈕樣式
            switch (this.mode) {
                // Header rows never reach this switch. Modes other than Normal and Edit leave both
                // button layouts as the recycled view had them.
                case Normal:
                    mHolder.infoLayout.setVisibility(View.GONE);
                    mHolder.sortLayout.setVisibility(View.GONE);
                    break;
                case Edit:
                    mHolder.infoLayout.setVisibility(View.VISIBLE);
                    mHolder.sortLayout.setVisibility(View.VISIBLE);
                    break;
            }
        }

        //回傳View
        return convertView;
    }

    /**更新排程排序*/
    public void updateOrders(){
        //Cycle store init
        CycleTemplateStore store = new CycleTemplateStore();
        //初始化排序索引，由於預設DEC遞增，從最大值開始遞減操作
        int index = 10000;
        //判斷帳目資料Cycle儲存
        for(int i = 0; i < cycles.size(); i++){
            //取出排程物件
            DataCycle item = cycles.get(i);
            //遞減排序索引
            index = index - 10;
            //更新排程範本物件
            item.Order = index;
            //更新範本List
            cycles.set(i, item);
            //將帳目Cycle物件儲存到DB
            store.saveCycle(this.context, item, false);
        }
    }

    /**
     * Only stores the mode. Rows read it in getView, so the buttons change once the list redraws.
     */
    public void setMode(EEditMode mode) {
        this.mode = mode;
    }

    /**Determines whether [is section position] [the specified position].
     *不影響原始位置判斷
     * @param position The position.
     * @return true if [is section position] [the specified position]; otherwise, false.*/
    public boolean isSectionPosition(int position) {
        // Gives the same answer as sectionPositions.contains(position), found by a linear scan.
        for (Integer temp: sectionPositions) {

            if (temp != null && temp.intValue() == position) {
                return true;
            }
        }

        return false;
    }

    /**
     * Drags from or onto a header row, or onto the same row, are ignored.
     */
    @Override
    public void onItemMove(int dragPosition, int dropPosition) {
        /* 取得被拖拉的排程範本物件 */
        if(!this.isSectionPosition(dragPosition) && !this.isSectionPosition(dropPosition)
            && dragPosition != dropPosition) {

            // Reordering is marked before the type check, so a drop onto a row of another type is
            // still marked even though nothing is saved.
            main.markReordered(context);

            //取得拖動與放置位置的排程範本
            DataCycle dragObj = cycles.get(dragPosition);
            DataCycle dropObj = cycles.get(dropPosition);
            //判斷類別相同才能進行
            if(dragObj.Type == dropObj.Type){
                //設置拖動位置的排序
                if(dragPosition < dropPosition){
                    // updateOrders spaces orders 10 apart from 9990 downward, so -5 or +5 lands
                    // between the drop row and its neighbour. Example: dragging row 2 (9970) down
                    // onto row 5 (9940) gives 9935, between 9940 and 9930. Only dragObj is changed
                    // and saved; cycles itself is not reordered here.
                    dragObj.Order = cycles.get(dropPosition).Order - 5;
                }else{
                    dragObj.Order = cycles.get(dropPosition).Order + 5;
                }
                //儲存到DB
                new CycleTemplateStore().saveCycle(this.context, dragObj, false);
            }
        }
    }

}
