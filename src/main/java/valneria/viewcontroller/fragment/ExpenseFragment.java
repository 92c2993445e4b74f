/*
 * Shows one form for entering or editing a money record, an expense or an income, which can be a
 * plain record, a recurring (cycle) entry or a reusable template. newInstanceWithArgs packs the
 * choice into the arguments bundle. onCreateView reads it back, opens recordWriter, fills the
 * account, kind and item spinners from the database and, when an ID was given, loads the stored
 * entry. Clicks go through onViewClicked to onSaveClicked, which validates and then calls
 * saveRecord or saveTemplet. saveRecord adjusts account balances, copies the form into the
 * activity's intent and writes the row or cycle. The spinner lists, saved positions and invoice
 * fields are shared fragment state that the listener objects at the end reach through this
 * instance.
 */
package valneria.viewcontroller.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnLongClick;
import butterknife.Unbinder;

import com.google.android.gms.maps.model.LatLng;
import com.lib.valneria.R;
import com.lib.valneria.main;

import valneria.enums.ERecordMode;
import valneria.helper.MemberHelper;
import valneria.helper.database.DBMethod;
import valneria.model.DataAccount;
import valneria.model.DataBase;
import valneria.model.DataCycle;
import valneria.model.DataItem;
import valneria.model.DataKind;
import valneria.model.DataRec;
import valneria.model.DataSubKind;
import valneria.view.CWSpinner;
import valneria.viewcontroller.CashMapActivity;
import valneria.viewcontroller.ExpenseManagerActivity;

import cycle.ui.CwSpinnerAdapter;
import member.api.MemberApi;
import app.extras.AchievementHelper;
import app.extras.CycleNotice;
import app.extras.CycleTemplateStore;
import app.extras.IndexUtil;
import app.extras.LanguageHelper;
import app.extras.analytics.AnalyticsHelper;
import app.cloud.sync.CloudSyncManager;
import app.extras.db.DatabaseConfig;
import app.extras.invoice.InvoiceDao;
import app.extras.invoice.InvoiceParser;
import app.extras.store.StoreDao;
import app.model.store.StoreGroup;
import app.util.ThemeUtil;
import app.util.AppLog;
import app.util.AppPrefs;
import app.util.DateUtil;
import app.util.DebugLog;
import app.util.DialogUtil;
import app.util.ImageUtil;
import app.util.MoneyUtil;
import app.util.geo.GeoUtil;
import app.ui.fragment.AccountSelectListener;
import app.ui.fragment.CwFragment;
import app.ui.fragment.FocusListener;
import app.ui.fragment.FrequencySelectListener;
import app.ui.fragment.ItemSelectListener;
import app.ui.fragment.KindSelectListener;
import app.ui.fragment.RemarkTouchListener;
import app.ui.fragment.StoreSelectListener;
import app.ui.fragment.SubKindSelectListener;
import app.ui.fragment.TempletSaveCallback;
import app.ui.fragment.ZeroMoneyConfirmListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ExpenseFragment extends CwFragment {
	
	/**
	 * Being static, the flag is shared by every instance. setPendingScan raises it, and
	 * onActivityCreated consumes it once and resets it to false, so a scan requested before the
	 * fragment exists starts when its activity is created.
	 */
	public static boolean pendingScan;
	
	/**
	 * ButterKnife fills these fields in onCreateView. They stay usable only until onDestroyView
	 * calls unbinder.unbind().
	 */
	@BindView(R.id.iMoney)        public EditText mEdMoney;
	@BindView(R.id.iDate)         public EditText mEdDate;
	@BindView(R.id.iEndDate)      public EditText mEdEndDate;
	@BindView(R.id.iRemark)       public EditText mEdRemark;
	@BindView(R.id.iInvoice)      public EditText mEdInvoice;
	/**
	 * The sub-kind spinner's content depends on the kind spinner: loadSubKinds rebuilds it from
	 * the kind at a given position.
	 */
	@BindView(R.id.spKind)        public CWSpinner mSpKind;
	@BindView(R.id.spKinds)       public CWSpinner mSpKinds;
	@BindView(R.id.spAcc)         public CWSpinner mSpAcc;
	@BindView(R.id.spItem)        public CWSpinner mSpItem;
	/**
	 * Gets an adapter only in Cycle mode, inside setupCycleArgs. Its selected position is what is
	 * stored as the cycle frequency.
	 */
	@BindView(R.id.spFrequency)   public CWSpinner mSpFrequency;
	/**
	 * The store and pay spinners get adapters only for members entering an expense. Their selected
	 * titles are saved only while their groups are shown.
	 */
	@BindView(R.id.spStore)       public CWSpinner mSpStore;
	@BindView(R.id.spPay)         public CWSpinner mSpPay;
	@BindView(R.id.btnQRCodeScan) public ImageView mBtnQRCodeScan;
	@BindView(R.id.btnVoice)      public ImageView mBtnVoice;
	@BindView(R.id.btnLocation)   public ImageView mBtnLocation;
	@BindView(R.id.btnSave_in)    public Button mBtnSave;
	@BindView(R.id.btnSaveNew_in) public Button mBtnSaveNew;
	@BindView(R.id.btnInvoice)    public Button mBtnInvoice;
	@BindView(R.id.tDate)         public TextView mTitleStartDate;
	@BindView(R.id.tEndDate)      public TextView mTitleEdate;
	@BindView(R.id.tStore)        public TextView mTitleKinds;
	@BindView(R.id.tAccount)      public TextView mTitleAccount;
	@BindView(R.id.tItem)         public TextView mTitleItem;
	@BindView(R.id.tFreq)         public TextView mTitleFreq;
	@BindView(R.id.tKind)         public TextView mTitleKind;
	@BindView(R.id.tRemark)       public TextView mTitleRemark;
	@BindView(R.id.tInvoice)      public TextView mTitleInvoice;
	@BindView(R.id.tMoney)        public TextView mTitleMoney;
	@BindView(R.id.tVoice)        public TextView mTitleVoice;
	@BindView(R.id.tLocation)     public TextView mTitleLocation;
	/**
	 * Thumbnail of the attached photo. Once an image is shown, the text label under it is hidden,
	 * and "save and new" restores both.
	 */
	@BindView(R.id.iPhoto)        public ImageView mImgPhoto;
	@BindView(R.id.tPhoto)        public TextView mTextPhoto;
	
	@BindView(R.id.rlBg)          public RelativeLayout mBg;
	@BindView(R.id.lloutheader)   public LinearLayout mOutHeader;
	@BindView(R.id.rlBottom)      public RelativeLayout mBottom;
	@BindView(R.id.capture_gr)    public RelativeLayout mPhotoGroup;
	@BindView(R.id.invoice_gr)    public LinearLayout mInvoiceGroup;
	@BindView(R.id.llLocationGroup)public LinearLayout mLocationGroup;
	@BindView(R.id.store_gr)      public LinearLayout mStoreGroup;
	@BindView(R.id.pay_gr)        public LinearLayout mPayGroup;
	@BindView(R.id.freq_gr)       public LinearLayout mFreqGroup;
	@BindView(R.id.enddate_gr)    public LinearLayout mEndDateGroup;
	@BindView(R.id.top_title_gr)  public LinearLayout mTopTitleGroup;
	@BindView(R.id.txtLocation)   public EditText mEditLocation;
	@BindView(R.id.btmline)       public LinearLayout mBottomLine;
	
	@BindView(R.id.out_srollview) public ScrollView mScrollview;
	
	/**
	 * Set by loadRecord from the stored gps text or by onLocationSelected. It is passed to the map
	 * screen and written to the "GPS" extra as "lat , lon".
	 */
	public LatLng location;
	
	public Unbinder unbinder;
	
	/**
	 * Copied from a loaded cycle and written back unchanged when the cycle is saved. For a new
	 * cycle it stays null.
	 */
	public String lastUpdateDate;
	/**
	 * Name of a loaded template. saveTemplet offers it as the default in the naming dialog,
	 * falling back to the remark when it is empty.
	 */
	public String templetName;
	/**
	 * Each list is parallel to its spinner's adapter, so a spinner position indexes straight into
	 * it. Reloads assign a new list rather than refilling the old one, which is why every reload
	 * also builds a new adapter.
	 */
	public List<DataAccount> accounts = new ArrayList<DataAccount>();
	public List<DataItem> items = new ArrayList<DataItem>();
	public List<DataSubKind> subKinds = new ArrayList<DataSubKind>();
	public List<DataKind> kinds = new ArrayList<DataKind>();
	/**
	 * Holds the four frequency choices that setupCycleArgs builds, with IDs 1 to 4.
	 */
	public List<DataBase> cycleOptions = new ArrayList<DataBase>();
	/**
	 * The hosting activity's intent. saveRecord uses it as a carrier: it puts the form values in
	 * as extras and reads them back. It is also returned as the activity result on save and
	 * delete.
	 */
	public Intent intent;
	public CwSpinnerAdapter accountAdapter;
	public CwSpinnerAdapter itemAdapter;
	public CwSpinnerAdapter subKindAdapter;
	public CwSpinnerAdapter kindAdapter;
	public CwSpinnerAdapter frequencyAdapter;
	public CwSpinnerAdapter storeAdapter;
	public CwSpinnerAdapter payAdapter;
	/**
	 * mode is "1" only when the fragment was opened with a positive ID; otherwise it is null. Most
	 * save logic tests mode != null to tell an edit from a new entry. modeId is the ID as text and
	 * is "0" when none was passed.
	 */
	public String mode, modeId;
	/**
	 * onCreateView overwrites this default: OpenMode 1 means expense and any other value means
	 * income.
	 */
	public DBMethod.EKindMode kindMode  = DBMethod.EKindMode.income;
	public ERecordMode recordMode = ERecordMode.Normal;
	/**
	 * Opened in onCreateView and closed in onDestroyView. Balance updates and record writes in
	 * saveRecord go through it.
	 */
	public DatabaseConfig recordWriter;
	/**
	 * gps holds "lat,lon" text and address holds a readable place. loadRecord treats an address of
	 * "0" and a gps of "0,0" as no location.
	 */
	public String gps        = "", address = ""; 
	public boolean needReload = true;
	/**
	 * Snapshot of the edited record's amount and account. saveRecord first reverses this amount on
	 * that account and then applies the new amount to the selected account, so changing either one
	 * keeps the balances consistent.
	 */
	public String originalMoney = "0";
	public int originalAccountId = 0;
	/**
	 * Stored together in one column as "number,code". loadRecord splits it, and saveRecord rejoins
	 * it with a comma.
	 */
	public String invoiceNumber = "";
	public String invoiceCode = "";
	/**
	 * Raw JSON of the invoice details response, saved with expense records. "Save and new" resets
	 * it to null.
	 */
	public String invoiceJson = "";
	/**
	 * Invoice number from the latest scan. The asynchronous detail callback applies results only
	 * while this still matches, and saveRecord uses it to decide on the scan achievement before
	 * clearing it.
	 */
	public String scannedInvoice;
	public String recordId;
	/**
	 * Spinner positions remembered after the initial load and after "save and new". reloadSpinners
	 * restores them after the lists are rebuilt.
	 */
	public int savedAccountPos = 0;
	public int savedKindPos = 0;
	public int savedSubKindPos = 0;
	public int savedItemPos = 0;
	/**
	 * Set in onCreateView when the "mode" argument is "1". It decides which account list is loaded
	 * and which bottom buttons are shown.
	 */
	public boolean isEditMode = false;

	/**
	 * Static accessors used by the member-only select listeners in app.ui.fragment.
	 */
	public static DBMethod.EKindMode getKindMode(ExpenseFragment fragment) {
		return fragment.kindMode;
	}

	/**
	 * Rebuilds the store spinner for the fragment's current kind and sub-kind, through
	 * updateStoreGroup.
	 */
	public static void refreshStoreGroup(ExpenseFragment fragment) {
		fragment.updateStoreGroup();
	}

	/**
	 * Returns the fragment's live account list, not a copy, so callers see later reloads only if
	 * they call again.
	 */
	public static List getAccounts(ExpenseFragment fragment) {
		return fragment.accounts;
	}

	/**
	 * Unbinding first means the bound view fields must not be touched after this point. The writer
	 * is closed because onCreateView opened it.
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		unbinder.unbind();
		recordWriter.close();
	}
	
	/**
	 * Reapplies the expense or income styling to the money field each time the fragment pauses.
	 */
	@Override
	public void onPause()
	{
		super.onPause();
		
		updateMoneyInput();
	}
	
	@Override
	public void finalize()
	{
		// recordWriter is opened in onCreateView and closed in onDestroyView; closing it again does nothing.
		recordWriter.close();
	}
	
	/**
	 * Picks the money field's style from kindMode. Any mode other than expense or income leaves
	 * the field as it is.
	 */
	public final void updateMoneyInput() {
		switch (kindMode) {
			case expense:
				ThemeUtil.markExpense(mEdMoney);
				break;
			case income:
				ThemeUtil.markIncome(mEdMoney);
				break;
			default:
				break;
		}
	}

    /**
     * Rebuilds the account, kind and item spinners from the database and restores the saved
     * positions. It returns early when the views are not bound. The sub-kind adapter is not
     * rebuilt here: only its saved selection is set, and without firing its listener.
     */
    @Override
    public void reloadSpinners() {
        if(mSpAcc == null) {
            return;
        }

        DBMethod db = new DBMethod();

        reloadAccountSpinner();
        mSpAcc.setSelection(savedAccountPos);

        needReload = true;
        // Clearing empties the list the old adapter still holds before a fresh list and adapter
        // replace it.
        kinds.clear();
        kinds = db.getKinds(getActivity(), kindMode);
        kindAdapter = new CwSpinnerAdapter(getActivity(), kinds);
        mSpKind.setAdapter(kindAdapter);
        mSpKind.setOnItemSelectedListener(kindSelectListener);
        mSpKind.setSelection(savedKindPos);
        mSpKinds.setSelectionWithNoCallback(savedSubKindPos);

        mSpKind.setOnAddClickListener(this);

        items.clear();
        items = db.getItems(getActivity());
        itemAdapter = new CwSpinnerAdapter(getActivity(), items);
        mSpItem.setAdapter(itemAdapter);
        mSpItem.setSelection(savedItemPos);
        mSpItem.setOnItemSelectedListener(itemSelectListener);
        mSpItem.setOnAddClickListener(this);
    }

	/**
	 * An empty value from the money input is shown as "0", so the field never ends up blank. Both
	 * branches skip the update when the view is not bound.
	 */
	@Override
	public void onMoneyChanged(String money){
		if (AppPrefs.isEmpty(money)) {
			if (mEdMoney != null)
				mEdMoney.setText("0");
		} else {
			if (mEdMoney != null)
				mEdMoney.setText(money);
		}
	}
	
	/**
	 * Text is appended with no separator: "Lunch" plus "with" gives "Lunchwith". Concatenating
	 * with "" turns the field's Editable into a String.
	 */
	@Override
	public void appendRemark(String voiceText){
		if (mEdRemark != null) {
			String oldValue = mEdRemark.getText() + "";
			mEdRemark.setText(oldValue + voiceText);
		}
	}

	/**
	 * Undoes the record's effect on its account before deleting the row, using a separate writer
	 * that it closes itself. Example: an account holding 500 and an expense of 120 goes back to
	 * 620, while an income of 120 would leave 380. Any other type leaves the balance untouched.
	 * The result intent then carries "delete" = true.
	 */
	public void deleteRecord()
	{
		AnalyticsHelper.logEvent(getActivity(), "\u8a18\u4e00\u7b46-\u522a\u9664\u8cc7\u6599");
		DataRec rec = new DBMethod().getRecord(getActivity(), Integer.valueOf(modeId));
		DataAccount account = accounts.get(IndexUtil.indexOfId(accounts, rec.AccountID));
		DatabaseConfig writer = new DatabaseConfig(getActivity());
		// Type 1 is an expense, type 2 an income: undo its effect on the account balance
		if (rec.Type == 1) {
			String money = MoneyUtil.add(account.Money, rec.Money);
			writer.updateColumn("acc_table", account.ID, "accMoney", money);
		} else if (rec.Type == 2) {
			String money = MoneyUtil.subtract(account.Money, rec.Money);
			writer.updateColumn("acc_table", account.ID, "accMoney", money);
		}
		// The row is deleted after the balance update, so the balance change is written even if
		// the delete itself then fails.
		writer.deleteRow("rec_table", rec.ID);
		writer.close();
		Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.rec_delete1), Toast.LENGTH_SHORT).show();
		// Takes the current extras, adds the delete flag and puts them back, so any values the
		// intent already carried travel with the result.
		Bundle extras = intent.getExtras();
		extras.putBoolean("delete", true);
		intent.putExtras(extras);
		getActivity().setResult(Activity.RESULT_OK, intent);
		closePage();
	}
	
	/**
	 * Fills the form from a recurring entry: amount, start and end dates, frequency, kind,
	 * sub-kind, account, item, remark, photo and location. When nothing is found it only logs and
	 * shows a toast.
	 */
	public void loadCycle()
	{
		CycleNotice noticeHandler = new CycleNotice();
		DataCycle cycle = noticeHandler.getCycleById(getActivity(), Integer.valueOf(modeId));
		if (cycle != null)
		{
			AnalyticsHelper.logEvent(getActivity(), "\u8a18\u4e00\u7b46-\u56fa\u5b9a\u6536\u652f\u53d6\u5f97\u7de8\u8f2f\u6210\u529f");
			mEdMoney.setText(cycle.Money);
			mEdDate.setText(cycle.Date);
			mEdEndDate.setText(cycle.EndDate);
			mSpFrequency.setSelection(cycle.Cycle);
			mSpKind.selectPosition(IndexUtil.indexOfId(kinds, cycle.KindID), true);
			// Must run after the kind is selected and before the sub-kind lookup, because
			// indexOfId searches subKinds, which would otherwise still hold the previous kind's
			// list.
			loadSubKinds(mSpKind.getSelectedItemPosition());
			mSpKinds.selectPosition(IndexUtil.indexOfId(subKinds,cycle.SubKindID), true);
			mSpAcc.selectPosition(IndexUtil.indexOfId(accounts, cycle.AccountID), true);
			mEdRemark.setText(cycle.Remark);
			mSpItem.selectPosition(IndexUtil.indexOfId(items, cycle.ItemID), true);
			// The stored photo reference is a URI string. It is turned into a plain file path,
			// because openPhoto and the thumbnail code build a File from photoPath.
			if (cycle.PhotoPath != null)
				photoPath = AppPrefs.toFilePath(Uri.parse(cycle.PhotoPath));
			gps = cycle.LatLng;
			address = cycle.Address;
			lastUpdateDate = cycle.LastUpdateDate;
		}
		else
		{
			AnalyticsHelper.logEvent(getActivity(), "\u8a18\u4e00\u7b46-\u56fa\u5b9a\u6536\u652f\u53d6\u5f97\u7de8\u8f2f\u5931\u6557");
			AppPrefs.showToast(getActivity(), "No Data Found");
		}
	}
	
	/**
	 * Fills the form from a saved template and shows the template's name in the activity when that
	 * activity is ExpenseManagerActivity. For members entering an expense it also restores the
	 * store and pay choices.
	 */
	public void loadTemplet()
	{
		CycleTemplateStore cycleHandler = new CycleTemplateStore();
		DataCycle cycle = cycleHandler.findCycle(getActivity(), Integer.valueOf(modeId));
		if (cycle != null)
		{
			AnalyticsHelper.logEvent(getActivity(), "\u8a18\u4e00\u7b46-\u5e38\u7528\u6536\u652f\u53d6\u5f97\u7de8\u8f2f\u6210\u529f");
			templetName = cycle.Name;
			mEdMoney.setText(cycle.Money);
			mSpKind.selectPosition(IndexUtil.indexOfId(kinds,cycle.KindID), true);
			loadSubKinds(mSpKind.getSelectedItemPosition());
			mSpKinds.selectPosition(IndexUtil.indexOfId(subKinds,cycle.SubKindID), true);
			mSpAcc.selectPosition(IndexUtil.indexOfId(accounts, cycle.AccountID), true);
			mEdRemark.setText(cycle.Remark);
			mSpItem.selectPosition(IndexUtil.indexOfId(items, cycle.ItemID), true);
			
			if (cycle.PhotoPath != null)
				photoPath = AppPrefs.toFilePath(Uri.parse(cycle.PhotoPath));
			
			if(getActivity() instanceof ExpenseManagerActivity)
				((ExpenseManagerActivity)getActivity()).showTempletName(templetName);
			// rev5 and rev6 hold the store and pay titles that saveTemplet writes. The store
			// lookup needs updateStoreGroup to have rebuilt the store spinner for the selected
			// kind first.
			if (MemberHelper.isMember(getActivity()) && kindMode == DBMethod.EKindMode.expense) {
				updateStoreGroup();
				if (!AppPrefs.isEmpty(cycle.rev5)) {
					DataKind kind = kinds.get(mSpKind.getSelectedItemPosition());
					if(kind != null) {
						// The sub-kind position plus one is the same key updateStoreGroup uses, so
						// the index found here points into the list the store spinner now shows.
						int index = StoreDao.findStoreIndex(getActivity(), kind.ID, mSpKinds.getSelectedItemPosition() + 1, cycle.rev5);
						mSpStore.selectPosition(index, true);
					}
				}
				if(!AppPrefs.isEmpty(cycle.rev6)) {
					int index = StoreDao.findPayIndex(cycle.rev6);
					mSpPay.selectPosition(index, true);
					mPayGroup.setVisibility(View.VISIBLE);
				}
			}
		}
		else
		{
			AnalyticsHelper.logEvent(getActivity(), "\u8a18\u4e00\u7b46-\u5e38\u7528\u6536\u652f\u53d6\u5f97\u7de8\u8f2f\u5931\u6557");
			AppPrefs.showToast(getActivity(), "No Data Found");
		}
	}
	
	/**
	 * Loads a normal record into the form and snapshots its account and amount for saveRecord. It
	 * restores invoice data, location and a photo thumbnail. A record with ID 0 or lower counts as
	 * not found, and then the fields stay as they are.
	 */
	public final void loadRecord()
	{
		DBMethod db = new DBMethod();
		DataRec rec = db.getRecord(getActivity(), Integer.valueOf(modeId));
		if (rec.ID > 0)
		{
			recordId = rec.ID + "";
			mEdMoney.setText(rec.Money);
			mEdDate.setText(rec.Date);
			mSpKind.selectPosition(IndexUtil.indexOfId(kinds,rec.KindID), true);
			loadSubKinds(mSpKind.getSelectedItemPosition());
			mSpKinds.selectPosition(IndexUtil.indexOfId(subKinds,rec.SubKindID), true);
			mSpAcc.selectPosition(IndexUtil.indexOfId(accounts, rec.AccountID), true);
			mEdRemark.setText(rec.Remark);
			mSpItem.selectPosition(IndexUtil.indexOfId(items, rec.ItemID), true);
			// These originals let saveRecord reverse the old amount on the old account before
			// applying the edited one.
			originalAccountId = rec.AccountID;
			originalMoney = rec.Money;
			
			if (rec.PhotoPath != null)
				photoPath = AppPrefs.toFilePath(Uri.parse(rec.PhotoPath));
			gps = rec.LatLng;
			address = rec.Address;

			if(MemberHelper.isMember(getActivity()) && kindMode == DBMethod.EKindMode.expense) {
				updateStoreGroup();
				if (!AppPrefs.isEmpty(rec.rev5)) {
					DataKind kind = kinds.get(mSpKind.getSelectedItemPosition());
					if (kind != null) {
						int index = StoreDao.findStoreIndex(getActivity(), kind.ID, mSpKinds.getSelectedItemPosition() + 1, rec.rev5);
						mSpStore.selectPosition(index, true);
					}
				}
				if(!AppPrefs.isEmpty(rec.rev6)) {
					int index = StoreDao.findPayIndex(rec.rev6);
					mSpPay.selectPosition(index, true);
					mPayGroup.setVisibility(View.VISIBLE);
				}
			}

			if(!AppPrefs.isEmpty(rec.InvoiceJson)) {
				invoiceJson = rec.InvoiceJson;
			}

			if(!AppPrefs.isEmpty(rec.Invoice)) {
				// Example: "N123,C9" gives number "N123" and code "C9". A value without a comma
				// sets only the number, and the code stays "".
				String[] invoice = rec.Invoice.split(",");
				if(invoice.length > 0) {
					invoiceNumber = invoice[0];
				}
				if(invoice.length > 1) {
					invoiceCode = invoice[1];
				}

				mEdInvoice.setText(invoiceNumber);
			}
	
			//GPS Address Loading
			if(!AppPrefs.isEmpty(address) && !AppPrefs.isEmpty(gps) && !address.equalsIgnoreCase("0")) {
				// With both a stored address and gps text, the address is shown as is and the
				// coordinates come from gps. Spaces are removed first, so " 25.0 , 121.5 " parses
				// as 25.0 and 121.5.
				String[] tmp = gps.replaceAll(" ", "").split(",");
				location = new LatLng(Double.valueOf(tmp[0]), Double.valueOf(tmp[1]));
				mEditLocation.setText(address);
			} else if(!AppPrefs.isEmpty(gps) && !gps.equalsIgnoreCase("0,0")) {
				// With coordinates but no usable address, the address is looked up from the
				// coordinates. When nothing comes back, the raw gps text is shown. A parse or
				// lookup error is reported with a short toast.
				try {
					String[] tmp = gps.replaceAll(" ", "").split(",");
					location = new LatLng(Double.valueOf(tmp[0]), Double.valueOf(tmp[1]));
					
					String addr = GeoUtil.getAddress(requireContext(), location.latitude, location.longitude);
					if(AppPrefs.isEmpty(addr))
						mEditLocation.setText(gps);
					else
						mEditLocation.setText(addr);
				} catch(Exception e) {
					e.printStackTrace();
					AppPrefs.showToast(getActivity(),"GPS Error");
				}
			}
			
			// The photo is decoded at a reduced size of 300 and drawn with corner radius 20. Any
			// exception, for example from a null photoPath, is only printed, so the form still
			// opens without a thumbnail.
			try {
				    File file = new File(photoPath);
				    Uri uri = Uri.fromFile(file); 
				    Bitmap bm = ImageUtil.decodeSampled(uri, 300); // 取得相片並縮圖
				   
				    if (bm != null) {
				        mTextPhoto.setVisibility(View.GONE);
				    	mImgPhoto.setImageBitmap(ImageUtil.roundCorners(bm, 20)); // 顯示縮圖
				    }
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		
		//EDIT MODE
		mBottomLine.setBackgroundColor(Color.TRANSPARENT);
		// Runs whether or not the record was found, so an edit form never offers "save and new".
		mBtnSaveNew.setVisibility(View.GONE);
	}

	/**
	 * Every click first gives feedback, then dispatches on the view ID. btnInvoice saves a
	 * template. The date fields share one picker and the money field opens the money input.
	 */
	@OnClick({R.id.btnInvoice, R.id.btnLocation, R.id.btnQRCodeScan, R.id.btnSaveNew_in, R.id.btnSave_in,
			R.id.btnVoice, R.id.iDate, R.id.iEndDate, R.id.iInvoice, R.id.iMoney, R.id.iPhoto, R.id.iRemark})
	public void onViewClicked(View view) {
		main.clickFeedback(getActivity());
		switch (view.getId()) {
			case R.id.btnInvoice:
				AnalyticsHelper.logEvent(getActivity(), "\u8a18\u4e00\u7b46-\u5b58\u70ba\u5e38\u7528");
				saveTemplet(view);
				break;
			case R.id.btnLocation: {
				Intent mapIntent = new Intent();
				mapIntent.setClass(getActivity(), CashMapActivity.class);
				if (location != null) {
					mapIntent.putExtra(EXTRA_LAT, location.latitude);
					mapIntent.putExtra(EXTRA_LON, location.longitude);
				}
				startActivityForResult(mapIntent, REQUEST_MAP);
				break;
			}
			case R.id.btnQRCodeScan:
				AnalyticsHelper.logEvent(getActivity(), "\u8a18\u4e00\u7b46-\u6383\u63cf\u767c\u7968(small icon)");
				startInvoiceScan();
				break;
			case R.id.btnSaveNew_in:
			case R.id.btnSave_in:
				onSaveClicked(view);
				break;
			case R.id.btnVoice:
				startVoiceInput();
				break;
			case R.id.iDate:
			case R.id.iEndDate:
				hideInputPanel();
				showDatePicker((EditText) view);
				break;
			case R.id.iInvoice:
				hideInputPanel();
				// Scrolling by a large amount moves the view to its bottom, because the scroll
				// position is clamped to the content's range.
				mScrollview.scrollBy(0, 10000);
				break;
			case R.id.iMoney:
				showMoneyInput((EditText) view);
				break;
			case R.id.iPhoto:
				// With no photo attached, a tap picks one. Otherwise the tap opens the existing
				// photo.
				if (AppPrefs.isEmpty(photoPath)) {
					pickPhoto();
					break;
				}
				openPhoto();
				break;
			case R.id.iRemark:
				hideInputPanel();
				mScrollview.scrollBy(0, 10000);
				break;
			default:
				break;
		}
	}
	
	/**
	 * The photo menu gets openPhoto as its action, so viewing is also reachable from the long
	 * press.
	 */
	@OnLongClick(R.id.iPhoto)
	public boolean showPhotoDetailMenu() {
		
		main.clickFeedback(getActivity());

		showPhotoMenu(mImgPhoto, this::openPhoto);
		// Consumes the long click, so the release does not also tap the photo.
		return true;
	}
	
	/**
	 * Opens the attached photo in an external image viewer. An empty path shows an error message.
	 * A path whose file no longer exists is logged and otherwise ignored.
	 */
	public final void openPhoto() {
		if(AppPrefs.isEmpty(photoPath)) {
			main.showMessage(getActivity(), getResources().getString(R.string.photoerror), false);
			return;
		}
		try {
			Intent photoIntent = new Intent();
			photoIntent.setType("image/*");
			photoIntent.setAction(Intent.ACTION_VIEW);
			photoIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			File photoFile = new File(photoPath);

            if(!photoFile.exists()) {
                AppLog.error("FILE NOT FOUND");
                return;
            }

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                photoIntent.setDataAndType(FileProvider.getUriForFile(getContext(), "com.lib.valneria.provider", photoFile), "image/*");
            } else {
                photoIntent.setDataAndType(Uri.fromFile(photoFile), "image/*");
            }
            startActivityForResult(photoIntent, 8000);
		}
		catch(Exception e) {
			AppLog.error("File Exception: " + e.getMessage());
			main.showMessage(getActivity(), getResources().getString(R.string.photoerror), false);
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
	}

	/**
	 * A scan requested through the static flag starts here, with the keyboard hidden. The flag is
	 * reset either way, so it fires once.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		if(pendingScan) {
			startInvoiceScan();
			hideInputPanel();
		}
		pendingScan = false;

	}

	/**
	 * Checks run in a fixed order: an empty kind, sub-kind, account or item selection, then
	 * checkSelections, then a required remark for cycles. The amount is then normalised: text that
	 * is not numeric or that Float cannot parse becomes "0". Example: "12a" becomes "0" and
	 * triggers the zero-amount confirmation.
	 */
	public final void onSaveClicked(View v) {
		
		if (mSpKind.getSelectedItemPosition() == -1) {
			main.showMessage(getActivity(), getResources().getString(R.string.in_hint2), false);
			return;
		}
		
		if (mSpKinds.getSelectedItemPosition() == -1 || subKinds.size() <= 0) {
			main.showMessage(getActivity(), getResources().getString(R.string.in_hint3), false);
			return;
		}

		if (mSpAcc.getSelectedItemPosition() == -1) {
			main.showMessage(getActivity(), getResources().getString(R.string.in_hint4), false);
			return;
		}
		if (mSpItem.getSelectedItemPosition() == -1) {
			main.showMessage(getActivity(), getResources().getString(R.string.in_hint5), false);
			return;
		}

		if(!this.checkSelections())
			return;

        if(recordMode == ERecordMode.Cycle && AppPrefs.isEmpty(mEdRemark.getText().toString())) {
            main.showMessage(getActivity(), getResources().getString(R.string.out_cycle_empty_hint), false);
            return;
        }
		
		if(!main.isNumeric(mEdMoney.getText().toString()))
			mEdMoney.setText("0");
		try{
			float f = Float.valueOf(mEdMoney.getText().toString());
		} catch(Exception e) {
			mEdMoney.setText("0");
		}

		if (recordMode == ERecordMode.Templet) {
			// 存為常用
			saveTemplet(v);
		} else {
			// Only the exact text "0" triggers the confirmation. ZeroMoneyConfirmListener receives
			// the clicked view so the later save can still tell "save" from "save and new".
			if(mEdMoney.getText().toString().equalsIgnoreCase("0")) {
				DialogUtil.showConfirm(getActivity(), getString(R.string.alert_title), getString(R.string.msg_money_zero), new ZeroMoneyConfirmListener(this,v));
			} else {
				saveRecord(v);
			}
		}
	}

	/**
	 * A position at or past its list's size means the list shrank under the spinner, and the user
	 * is asked to choose again. Example: 3 kinds with position 3. An entry with a negative ID
	 * stands for "nothing added yet", and the user is asked to add one. Only when every check
	 * passes does it return true.
	 */
	public final boolean checkSelections() {
		int index = mSpKind.getSelectedItemPosition();
		int position = mSpKinds.getSelectedItemPosition();
		int accIndex = mSpAcc.getSelectedItemPosition();
		int itemPosition = mSpItem.getSelectedItemPosition();

		if(index >= kinds.size()) {
			main.showMessage(getActivity(), getString(R.string.plz_rechoice_kind), false);
			return false;
		}

		if(position >= subKinds.size()) {
			main.showMessage(getActivity(), getString(R.string.plz_rechoice_subkind), false);
			return false;
		}

		if(accIndex >= accounts.size()) {
			main.showMessage(getActivity(), getString(R.string.plz_rechoice_account), false);
			return false;
		}

		if(itemPosition >= items.size()) {
			main.showMessage(getActivity(), getString(R.string.plz_rechoice_item), false);
			return false;
		}

		if(kinds.get(index).ID < 0) {
			main.showMessage(getActivity(), getString(R.string.plz_add_kind), false);
			return false;
		}

		if(subKinds.get(position).ID < 0) {
			main.showMessage(getActivity(), getString(R.string.plz_add_subkind), false);
			return false;
		}

		if(accounts.get(accIndex).ID < 0) {
			main.showMessage(getActivity(), getString(R.string.plz_add_account), false);
			return false;
		}

		if(items.get(itemPosition).ID < 0) {
			main.showMessage(getActivity(), getString(R.string.plz_add_item), false);
			return false;
		}

		return true;
	}
	
	/**
	 * The fast-click guard drops repeated taps. The four selections are resolved by position in
	 * the parallel lists, which onSaveClicked has already checked.
	 */
	public final void saveRecord(View v) {
		if(AppPrefs.isFastClick())
			return;
		DataAccount acc = accounts.get(mSpAcc.getSelectedItemPosition());
		DataKind    kind = kinds.get(mSpKind.getSelectedItemPosition());
		DataSubKind subKind = subKinds.get(mSpKinds.getSelectedItemPosition());
		DataItem item = items.get(mSpItem.getSelectedItemPosition());
		
		String stMoney;
		String stDate;
		
		// Values go into the activity intent as extras and are read back below. The same intent
		// then serves as the activity result when "save" closes the page.
		intent.putExtra("_ID", recordId);
		intent.putExtra("Money", mEdMoney.getText() + "");
		intent.putExtra("Date",  mEdDate.getText() + "");
		intent.putExtra("Kind",  kind.ID);
		intent.putExtra("Kinds", subKind.ID);
		intent.putExtra("Account", acc.ID);
		intent.putExtra("Item", item.ID);
		intent.putExtra("Remark", mEdRemark.getText() + "");
		intent.putExtra("Photo", photoPath);
		intent.putExtra("Rate", acc.Rate);

		// The invoice field may have been edited by hand, so the number is re-read here and joined
		// with the stored code.
		invoiceNumber = mEdInvoice.getText() + "";
		intent.putExtra("Invoice", invoiceNumber + "," + invoiceCode);

		this.hideKeyboard();
		
		address = mEditLocation.getText().toString();
		if(AppPrefs.isEmpty(address))
			address = "";
		// Written as "lat , lon" with spaces around the comma. loadRecord strips the spaces before
		// splitting.
		if (location != null)
			intent.putExtra("GPS", Double.toString(location.latitude) + " , " + Double.toString(location.longitude));
		else
			intent.putExtra("GPS", "");
			
		// Balances change only for normal records. Example of an edited expense that was 100 on
		// account A (balance 400) and is now 150 on account B (balance 1000): A goes to 500 and B
		// to 850. If both are A, the refreshed 500 in the list is used, and A ends at 350.
		if (recordMode == ERecordMode.Normal) {
					
			int newAccIndex = mSpAcc.getSelectedItemPosition();
			int oldAccIndex = IndexUtil.indexOfId(accounts, originalAccountId);
			switch (kindMode) {
			case expense:
				// Writing the reversed balance back into the list makes the same-account case
				// work: the subtraction below reads the updated Money, not the stale one.
				if (mode != null) {
					String money = accounts.get(oldAccIndex).Money;
					stMoney = MoneyUtil.add(money, originalMoney);
					
					recordWriter.updateColumn("acc_table", accounts.get(oldAccIndex).ID, "accMoney", stMoney);
					DataAccount tmp = accounts.get(oldAccIndex);
					tmp.Money = stMoney;
					accounts.set(oldAccIndex, tmp);
				}
	
				// Expenses subtract the new amount from the selected account's balance. The income
				// branch below mirrors this with add and subtract swapped.
				String stAMoney = MoneyUtil.subtract(accounts.get(newAccIndex).Money, mEdMoney.getText().toString());
				recordWriter.updateColumn("acc_table", accounts.get(newAccIndex).ID, "accMoney", stAMoney);
				break;
			case income:
				if (mode != null) {
					String money = accounts.get(oldAccIndex).Money;
					stMoney = MoneyUtil.subtract(money, originalMoney);
					
					recordWriter.updateColumn("acc_table",
							accounts.get(oldAccIndex).ID, "accMoney", stMoney);
					DataAccount tmp = accounts.get(oldAccIndex);
					tmp.Money = stMoney;
					accounts.set(oldAccIndex, tmp);
				}
	
				String sAMoney = MoneyUtil.add(accounts.get(newAccIndex).Money, mEdMoney.getText().toString());
				recordWriter.updateColumn("acc_table", accounts.get(newAccIndex).ID, "accMoney", sAMoney);
				break;
			default:
				break;
			}
		}

		
		stMoney = "";
		stDate = "";
		String stKind = "";
		String stSubKind = "";
		String stAccount = "";
		String stItem = "", stRemark = "", stPhoto = "", useRate = "", storeName = "", pay = "";
		
		//Save values
		Bundle bd = intent.getExtras();
		String stID = "";

		// Values come back from the intent's Bundle. Numeric IDs are turned into text for the
		// database methods.
		stID = bd.getString("_ID");
		stMoney = bd.getString("Money");
		stDate = bd.getString("Date");
		stKind = Integer.toString(bd.getInt("Kind"));
		stSubKind = Integer.toString(bd.getInt("Kinds"));
		stAccount = Integer.toString(bd.getInt("Account"));
		stRemark = bd.getString("Remark");
		stItem = Integer.toString(bd.getInt("Item"));
		stPhoto = bd.getString("Photo");
		String stGps = bd.getString("GPS");
		String stInvoice = bd.getString("Invoice");
		useRate = bd.getString("Rate");
		// Store and pay titles are saved only when their groups are actually shown, so hidden
		// choices are left empty.
		if(MemberHelper.isMember(getActivity()) && kindMode == DBMethod.EKindMode.expense) {
			if (mStoreGroup.isShown())
				storeName = mSpStore.getSelectedTitle();
			if (mPayGroup.isShown())
				pay = mSpPay.getSelectedTitle();
		}

		DataCycle cycle = null;
		// For a new cycle the ID comes from CycleNotice.getMaxCycleId; an edit reuses modeId. Type
		// is 1 for expense and 2 for income, the same coding deleteRecord reads. Cycle is the
		// frequency spinner's position.
		if (recordMode == ERecordMode.Cycle)
		{
			cycle = new DataCycle();
			if (mode != null)
				cycle.ID = Integer.valueOf(modeId);
			else
				cycle.ID = CycleNotice.getMaxCycleId(getActivity());
			cycle.Money = bd.getString("Money");
			cycle.Date = bd.getString("Date");
			cycle.KindID = bd.getInt("Kind");
			cycle.SubKindID = bd.getInt("Kinds");
			cycle.AccountID = bd.getInt("Account");
			cycle.ItemID = bd.getInt("Item");
			cycle.Remark = bd.getString("Remark");
			cycle.Type = (kindMode == DBMethod.EKindMode.expense) ? 1 : 2;
			cycle.EndDate = mEdEndDate.getText().toString();
			cycle.Cycle = mSpFrequency.getSelectedItemPosition();
			cycle.PhotoPath = bd.getString("Photo");
			cycle.LatLng = bd.getString("GPS");
			cycle.Invoice = bd.getString("Invoice");
			cycle.Rate = bd.getString("Rate");
			cycle.LastUpdateDate = lastUpdateDate;
		}

		// Bonuses are queued only for new normal records. A second bonus needs a scanned invoice
		// whose joined "number,code" is not yet saved.
		if(recordMode == ERecordMode.Normal && mode == null) {
			AchievementHelper.enqueueBonus(getActivity(), "LVQM");

			DebugLog.log("\u5224\u65b7\u662f\u5426\u4e0a\u50b3\u767c\u7968\u6210\u5c31");
			if(!AppPrefs.isEmpty(scannedInvoice)) {
				if (!InvoiceDao.isSaved(getActivity(), stInvoice)) {
					DebugLog.log("\u4e0a\u50b3\u767c\u7968\u6210\u5c31");
					AchievementHelper.enqueueBonus(getActivity(), "YMUM");
				}
			}
		}

		// Normal expense writes include invoiceJson, store and pay; the normal income writes use
		// the shorter overloads without them. Cycle entries go through CycleNotice.saveCycle, with
		// true for a new cycle and false for an edit. Write failures show an error message and do
		// not stop the code after the switch.
		switch (kindMode) {
		case expense:
			if (recordMode == ERecordMode.Normal)
			{
				if (mode != null) {
					try {
						recordWriter.updateRecord(stID, stMoney, stDate, stKind, stSubKind, stAccount, stRemark, stItem, DateUtil.formatNow(1), stPhoto, stInvoice, stGps, address, useRate, invoiceJson, storeName, pay);
						AnalyticsHelper.logEvent(getActivity(), "\u8a18\u4e00\u7b46-\u4fee\u6539\u652f\u51fa\u6210\u529f");
						main.showMessage(getActivity(), getResources().getString(R.string.out_edit_hint1), false);
					}
					catch(Exception e){
						AnalyticsHelper.logEvent(getActivity(), "\u8a18\u4e00\u7b46-\u4fee\u6539\u652f\u51fa\u5931\u6557");
						main.showMessage(getActivity(), getResources().getString(R.string.out_edit_hint2), false);
					}
				}
				else {
					try {
						recordWriter.insertRecord(stMoney, stDate, stKind, stSubKind, stAccount, stRemark, stItem, DateUtil.formatNow(1), stPhoto, stInvoice, stGps, address, "0", useRate, invoiceJson, storeName, pay);
						AnalyticsHelper.logEvent(getActivity(), "\u8a18\u4e00\u7b46-\u65b0\u589e\u652f\u51fa\u6210\u529f");
						main.showMessage(getActivity(), getResources().getString(R.string.out_add_hint1), false);
					}
					catch(Exception e){
						AnalyticsHelper.logEvent(getActivity(), "\u8a18\u4e00\u7b46-\u65b0\u589e\u652f\u51fa\u5931\u6557");
						main.showMessage(getActivity(), getResources().getString(R.string.out_add_hint2), false);
					}
				}
			}
			else
			{
				CycleNotice noticeHandler = new CycleNotice();
				if (mode == null)
				{
					if(noticeHandler.saveCycle(getActivity(), cycle, true))
						AnalyticsHelper.logEvent(getActivity(), "\u8a18\u4e00\u7b46-\u65b0\u589e\u56fa\u5b9a\u652f\u51fa\u6210\u529f");
					else
						AnalyticsHelper.logEvent(getActivity(), "\u8a18\u4e00\u7b46-\u65b0\u589e\u56fa\u5b9a\u652f\u51fa\u5931\u6557");
				}
				else
				{
					if(noticeHandler.saveCycle(getActivity(), cycle, false))
						AnalyticsHelper.logEvent(getActivity(), "\u8a18\u4e00\u7b46-\u4fee\u6539\u56fa\u5b9a\u652f\u51fa\u6210\u529f");
					else
						AnalyticsHelper.logEvent(getActivity(), "\u8a18\u4e00\u7b46-\u4fee\u6539\u56fa\u5b9a\u652f\u51fa\u5931\u6557");
				}
				
			}
			break;
		case income:
			if (recordMode == ERecordMode.Normal)
			{
				if (mode != null) {
					try {
						AnalyticsHelper.logEvent(getActivity(), "\u8a18\u4e00\u7b46-\u4fee\u6539\u6536\u5165\u6210\u529f");
						recordWriter.updateRecord(stID, stMoney, stDate, stKind, stSubKind, stAccount, stRemark, stItem, DateUtil.formatNow(1), stPhoto, stInvoice, stGps, address, useRate);
						main.showMessage(getActivity(), getResources().getString(R.string.in_edit_hint1), false);
					}
					catch(Exception e){
						AnalyticsHelper.logEvent(getActivity(), "\u8a18\u4e00\u7b46-\u4fee\u6539\u6536\u5165\u5931\u6557");
						main.showMessage(getActivity(), getResources().getString(R.string.in_edit_hint2), false);
					}
				} else {
					try {
						AnalyticsHelper.logEvent(getActivity(), "\u8a18\u4e00\u7b46-\u65b0\u589e\u6536\u5165\u6210\u529f");
						recordWriter.insertRecord(stMoney, stDate, stKind, stSubKind, stAccount, stRemark, stItem, DateUtil.formatNow(1), stPhoto, stInvoice, stGps, address, "0", useRate);
						main.showMessage(getActivity(), getResources().getString(R.string.in_add_hint1), false);
					}
					catch(Exception e){
						AnalyticsHelper.logEvent(getActivity(), "\u8a18\u4e00\u7b46-\u65b0\u589e\u6536\u5165\u5931\u6557");
						main.showMessage(getActivity(), getResources().getString(R.string.in_add_hint2), false);
					}
				}
			}
			else
			{
				CycleNotice noticeHandler = new CycleNotice();
				if (mode == null)
				{
					if(noticeHandler.saveCycle(getActivity(), cycle, true))
						AnalyticsHelper.logEvent(getActivity(), "\u8a18\u4e00\u7b46-\u65b0\u589e\u56fa\u5b9a\u6536\u5165\u6210\u529f");
					else
						AnalyticsHelper.logEvent(getActivity(), "\u8a18\u4e00\u7b46-\u65b0\u589e\u56fa\u5b9a\u6536\u5165\u5931\u6557");
				}
				else
				{
					if(noticeHandler.saveCycle(getActivity(), cycle, false))
						AnalyticsHelper.logEvent(getActivity(), "\u8a18\u4e00\u7b46-\u4fee\u6539\u56fa\u5b9a\u6536\u5165\u6210\u529f");
					else
						AnalyticsHelper.logEvent(getActivity(), "\u8a18\u4e00\u7b46-\u4fee\u6539\u56fa\u5b9a\u6536\u5165\u5931\u6557");
				}
			}
			break;
		default:
			break;	
		}
		
		// Runs after the write whatever its outcome.
		main.onDataSaved(getActivity());
		// Save closes the page with RESULT_OK. "Save and new" instead clears money, remark,
		// invoice and photo. It keeps the spinner choices as saved positions and reopens the money
		// input.
		if(v == mBtnSave) {
			AnalyticsHelper.logEvent(getActivity(), "\u8a18\u4e00\u7b46-\u5132\u5b58");
			getActivity().setResult(Activity.RESULT_OK, intent);
			closePage();
		} else {
			AnalyticsHelper.logEvent(getActivity(), "\u8a18\u4e00\u7b46-\u518d\u8a18\u4e00\u7b46");
			mEdMoney.setText("0");
			mEdRemark.setText("");
			mEdInvoice.setText("");
			invoiceJson = null;
			invoiceCode = "";
			
			photoPath = null;
			mImgPhoto.setImageResource(R.drawable.icon_camera);
			mTextPhoto.setVisibility(View.VISIBLE);
			savedAccountPos = mSpAcc.getSelectedItemPosition();
			savedKindPos = mSpKind.getSelectedItemPosition();
			savedSubKindPos = mSpKinds.getSelectedItemPosition();
			savedItemPos = mSpItem.getSelectedItemPosition();
			reloadAccountSpinner();
			showMoneyInput(mEdMoney);
			FragmentActivity activity = getActivity();
			if(activity instanceof ExpenseManagerActivity)
				((ExpenseManagerActivity)activity).onNewRecordStarted();
		}

		// Clearing the scan marker stops a later save from counting the same invoice for the
		// achievement, and makes late detail callbacks for it be ignored.
		scannedInvoice = "";
	}
	
	/**
	 * Builds a template from the form and asks for its name. TempletSaveCallback receives the
	 * filled cycle and the clicked view and finishes the save after the dialog. Empty account,
	 * kind, sub-kind or item lists stop it with a message.
	 */
	public final void saveTemplet(View v) {
		DataCycle cycle = new DataCycle();
		
		if(!main.isNumeric(mEdMoney.getText().toString()))
			mEdMoney.setText("0");
		
		try{
			float f = Float.valueOf(mEdMoney.getText().toString());
		}catch(Exception e) {
			mEdMoney.setText("0");
		}
		
		if (accounts == null || accounts.size() <= 0) {
			main.showMessage(getActivity(), getString(R.string.plz_add_account), false);
			return;
		}
		if (kinds == null || kinds.size() <= 0) {
			main.showMessage(getActivity(), getString(R.string.plz_add_kind), false);
			return;
		}
		if (subKinds == null || subKinds.size() <= 0) {
			main.showMessage(getActivity(), getString(R.string.plz_add_subkind), false);
			return;
		}
		if (items == null || items.size() <= 0) {
			main.showMessage(getActivity(), getString(R.string.plz_add_item), false);
			return;
		}
		DataAccount acc = accounts.get(mSpAcc.getSelectedItemPosition());
		DataKind kind = kinds.get(mSpKind.getSelectedItemPosition());
		DataSubKind subKind =  subKinds.get(mSpKinds.getSelectedItemPosition());
		DataItem item= items.get(mSpItem.getSelectedItemPosition());
		
		// Editing a template keeps its ID and its Order, defaulting Order to 0 when the old entry
		// is gone. Any other case takes a fresh ID from CycleTemplateStore.nextCycleId.
		if (isEditMode && recordMode == ERecordMode.Templet) {
			cycle.ID = Integer.valueOf(modeId);
			CycleTemplateStore db = new CycleTemplateStore();
			DataCycle oldCycle = db.findCycle(getActivity(), Integer.valueOf(modeId));
			cycle.Order = 0;
			if (oldCycle != null)
				cycle.Order = oldCycle.Order;
		}
		else
			cycle.ID = CycleTemplateStore.nextCycleId(getActivity());
		cycle.Name = templetName;
		cycle.Money = mEdMoney.getText().toString();
		cycle.Date = mEdDate.getText().toString();
		cycle.KindID = kind.ID;
		cycle.SubKindID = subKind.ID;
		cycle.AccountID = acc.ID;
		cycle.ItemID = item.ID;
		cycle.Remark = mEdRemark.getText().toString();
		cycle.Type = (kindMode == DBMethod.EKindMode.expense) ? 1 : 2;
		cycle.PhotoPath = photoPath;
		// rev5 and rev6 carry the store and pay titles, the same fields that loadTemplet and
		// fillFromCycle read back.
		cycle.Rate = String.valueOf(acc.Rate);

		if(MemberHelper.isMember(getActivity()) && kindMode == DBMethod.EKindMode.expense) {
			if(mStoreGroup.isShown())
				cycle.rev5 = mSpStore.getSelectedTitle();
			if(mPayGroup.isShown())
				cycle.rev6 = mSpPay.getSelectedTitle();
		}

		// Default name for the dialog: the template's name when set, otherwise the remark.
		String defStr = "";
		if(!AppPrefs.isEmpty(cycle.Name)) {
			defStr = cycle.Name;
		} else {
			defStr = cycle.Remark;
		}
		
		DialogUtil.showInputDialog(getActivity(), getString(R.string.template_set_name), defStr, new TempletSaveCallback(this, cycle,v));
	}

	/**
	 * After an account is added, the list is rebuilt and its last position is selected.
	 */
	@Override
	public void onAccountAdded()
	{
		reloadAccountSpinner();
		mSpAcc.setSelection(accounts.size() - 1);
	}
	
	/**
	 * In edit mode the account ID of the entry being edited is read according to recordMode and
	 * passed to getAccountsIncluding; otherwise the plain account list is used. If recordMode
	 * matches none of the three cases, the ID stays 0.
	 */
	public final List<DataAccount> getAccountList()
	{
		List<DataAccount> list;
		
		if (isEditMode)
		{
			DataRec dr;
			DataCycle dcCycle;
			DataCycle dcTemplate;
			int editedAccountId = 0;
			
			switch(recordMode) {
				case Normal:
					dr = new DBMethod().getRecord(getActivity(), Integer.valueOf(modeId));
					editedAccountId = dr.AccountID;
					break;
				case Cycle:
					dcCycle = new CycleNotice().getCycleById(getActivity(), Integer.valueOf(modeId));
					editedAccountId = dcCycle.AccountID;
					break;
				case Templet:
					dcTemplate = new CycleTemplateStore().findCycle(getActivity(), Integer.valueOf(modeId));
					editedAccountId = dcTemplate.AccountID;
					break;
				default:
					break;
			}
			
			list = new DBMethod().getAccountsIncluding(getActivity(), editedAccountId);
		}
		else
			list = new DBMethod().getAccounts(getActivity());
		
		return list;
	}
	
	/**
	 * Order matters: views are bound before any field is set, and the arguments are read before
	 * the spinners, because kindMode picks which kinds load. The stored entry is loaded only after
	 * every spinner has its list. The saved positions are taken after that load so reloadSpinners
	 * restores the loaded values.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		View v = inflater.inflate(R.layout.fragment_expense, null);

		unbinder = ButterKnife.bind(this, v);
		
		main.applyPageStyle(getActivity(), main.PAGE_STYLE);
		
		//get bundle value
		Bundle bd = getArguments();
		// OpenMode 1 selects expense, and a missing or unknown recording mode falls back to
		// Normal.
		int openMode = bd.getInt("OpenMode");
		recordMode = ERecordMode.fromInt(bd.getInt("Mode_Recording", 0));
		if (recordMode == null)
			recordMode = ERecordMode.Normal;
		kindMode = (openMode == 1) ? DBMethod.EKindMode.expense : DBMethod.EKindMode.income;

		// Opened here and closed in onDestroyView.
		recordWriter = new DatabaseConfig(getActivity());
		
		intent = getActivity().getIntent();

		if (bd != null)
		{
			mode = bd.getString("mode");
			modeId = String.valueOf(bd.getInt("modeid"));
			// The date field ends up with the "exdate" argument, or today when it is empty.
			// Calendar months start at 0, hence the +1. Month index 2 and day 5 give "03" and "05"
			// after padZero.
			String stDate = bd.getString("exdate") == null ? "" : bd.getString("exdate");
			mEdDate.setText(stDate);
			stDate = bd.getString("exdate");
			if(AppPrefs.isEmpty(stDate)) {
				Calendar c = Calendar.getInstance();
				mEdDate.setText(c.get(Calendar.YEAR) + "/" + main.padZero(c.get(Calendar.MONTH) + 1) + "/" + main.padZero(c.get(Calendar.DAY_OF_MONTH)));
			} else
				mEdDate.setText(stDate);
			
			// A missing amount argument shows as "0".
			String stMoney = (bd.getString("exmoney")) == null ? "0" : bd.getString("exmoney");
			mEdMoney.setText(stMoney);

			// Merging the arguments into the activity's intent means the result intent later also
			// carries mode, modeid and the other arguments.
			intent.putExtras(bd);
			
			// Only cycles get the end date and frequency spinner set up.
			if (recordMode == ERecordMode.Cycle) {
				setupCycleArgs(bd);
			}
			if (mode != null && mode.equalsIgnoreCase("1")) {
				if (modeId != null)
					isEditMode = true;
			}
		}

		mSpKind.setDialogTexts(getString(R.string.out_in_dlg_title1), getString(R.string.out_in_dlg_add1));
		mSpKinds.setDialogTexts(getString(R.string.out_in_dlg_title2), getString(R.string.out_in_dlg_add2));
		mSpAcc.setDialogTexts(getString(R.string.out_in_dlg_title3), getString(R.string.out_in_dlg_add3));
		mSpItem.setDialogTexts(getString(R.string.out_in_dlg_title4), getString(R.string.out_in_dlg_add4));
		mSpKind.setOnLongClickListener(this);
		mSpKinds.setOnLongClickListener(this);
		mSpItem.setOnLongClickListener(this);

		DBMethod db = new DBMethod();

		// reloadAccountSpinner replaces the list with a fresh query, so clearing it only empties
		// the old one.
		accounts.clear();
		reloadAccountSpinner();

		needReload = true;
		kinds.clear();
		kinds = db.getKinds(getActivity(), kindMode);
		kindAdapter = new CwSpinnerAdapter(getActivity(), kinds);
		mSpKind.setAdapter(kindAdapter);
		mSpKind.setOnItemSelectedListener(kindSelectListener);
		mSpKind.setSelection(0);
		mSpKind.setOnAddClickListener(this);

		items.clear();
		items = db.getItems(getActivity());
		itemAdapter = new CwSpinnerAdapter(getActivity(), items);
		mSpItem.setAdapter(itemAdapter);
		mSpItem.setOnItemSelectedListener(itemSelectListener);
		mSpItem.setOnAddClickListener(this);

		// Invoice and location fields are hidden for languages LanguageHelper does not support.
		if(!LanguageHelper.isSupported()) {
			mInvoiceGroup.setVisibility(View.GONE);
			mLocationGroup.setVisibility(View.GONE);
		}

        // Members entering an expense get the store spinner, first loaded for kind 1 and sub-kind
        // 1, and a pay spinner. Both share storeSelectListener. The last store is preselected
        // without a callback only when the first kind's ID is 1.
        if(MemberHelper.isMember(getActivity()) && kindMode == DBMethod.EKindMode.expense) {
			mStoreGroup.setVisibility(View.VISIBLE);

			mSpStore.setDialogTexts(getString(R.string.dlg_title_store), "");
			mSpStore.setShowAdd(false);

			StoreGroup data = StoreDao.getStoreGroup(getActivity(), 1, 1);
			storeAdapter = new CwSpinnerAdapter(getActivity(), data.stores, R.drawable.k2);
			mSpStore.setAdapter(storeAdapter);
			mSpStore.setOnAddClickListener(this);
			mSpStore.setOnItemSelectedListener(storeSelectListener);
			if(kinds.get(0).ID == 1) {
				mSpStore.setSelectionWithNoCallback(data.stores.size() - 1);
			}

			ArrayList<String> pays = StoreDao.getPayMethods();
			payAdapter = new CwSpinnerAdapter(getActivity(), pays, R.drawable.k113);

			mSpPay.setDialogTexts(getString(R.string.dlg_title_pay), "");
			mSpPay.setShowAdd(false);
			mSpPay.setAdapter(payAdapter);
			mSpPay.setOnAddClickListener(this);
			mSpPay.setOnItemSelectedListener(storeSelectListener);

			// The pay group is shown up front only when the first account's Icon equals this
			// value. Loaded entries with a saved pay title show it too.
			if("m11".equals(accounts.get(0).Icon))
				mPayGroup.setVisibility(View.VISIBLE);
		}

		mEdRemark.setOnFocusChangeListener(focusListener);
		mEdInvoice.setOnFocusChangeListener(focusListener);

		mEdRemark.setOnTouchListener(remarkTouchListener);
		mEdRemark.setVerticalScrollBarEnabled(true);
		
		// Existing data is loaded only when an ID was passed; the loader is picked by recordMode.
		if (this.mode != null) {
			switch (recordMode) {
			case Normal:
				loadRecord();	
				break;
			case Cycle:
				loadCycle();
				break;
			case Templet:
				loadTemplet();
				break;
			default:
				break;
			}
		}

		savedAccountPos = mSpAcc.getSelectedItemPosition();
		savedKindPos = mSpKind.getSelectedItemPosition();
		savedSubKindPos = mSpKinds.getSelectedItemPosition();
		savedItemPos = mSpItem.getSelectedItemPosition();

		// A location address loaded with the entry is shown again once the form is complete.
		if(!AppPrefs.isEmpty(address))
			mEditLocation.setText(address);

		this.updateButtonsByMode();
		return v;
	}

    /**
     * The selection is kept by position, not by account ID, so if the reloaded list is ordered
     * differently the same position may show a different account.
     */
    public final void reloadAccountSpinner() {
    	int selected = mSpAcc.getSelectedItemPosition();
        accounts = getAccountList();
        accountAdapter = new CwSpinnerAdapter(getActivity(), accounts);
        mSpAcc.setAdapter(accountAdapter);
        mSpAcc.setOnItemSelectedListener(accountSelectListener);
        mSpAcc.setSelection(selected);
        mSpAcc.setOnAddClickListener(this);
    }

	/**
	 * Sets visibility in three passes. The first pass is by kind for Normal records, hiding the
	 * scan button for income. The second is by record mode and overrides the first. The last hides
	 * location and voice when AppPrefs reports no support, whatever the mode.
	 */
	public void updateButtonsByMode() {
		switch (kindMode) {
			case expense: {
				switch (recordMode) {
					case Normal:
						mBtnInvoice.setVisibility(View.VISIBLE);
						mBtnQRCodeScan.setVisibility(View.VISIBLE);
						mBottomLine.setBackgroundResource(R.drawable.img_btn_bg3);
						break;
					default:
						break;
				}
				break;
			}

			case income: {
				switch (recordMode) {
					case Normal:
						mBtnInvoice.setVisibility(View.VISIBLE);
						mBtnQRCodeScan.setVisibility(View.INVISIBLE);
						mBottomLine.setBackgroundResource(R.drawable.img_btn_bg3);
						break;
					default:
						break;
				}
				break;
			}

			default:
				break;
		}

		// Cycle mode hides the photo, invoice, location and scan parts and shows end date and
		// frequency. Template mode also hides the date fields, and offers "save and new" only when
		// creating a template.
		switch (recordMode) {
			case Normal:
				mBtnInvoice.setVisibility(View.VISIBLE);

				if(isEditMode)
					mBottomLine.setBackgroundResource(R.drawable.img_btn_bg2);
				else
					mBottomLine.setBackgroundResource(R.drawable.img_btn_bg3);
				break;
			case Cycle:
				mPhotoGroup.setVisibility(View.GONE);
				mInvoiceGroup.setVisibility(View.GONE);
				mLocationGroup.setVisibility(View.GONE);
				mBottomLine.setBackgroundColor(Color.TRANSPARENT);
				mBtnInvoice.setVisibility(View.GONE);
				mBtnSaveNew.setVisibility(View.GONE);
				mBtnQRCodeScan.setVisibility(View.GONE);
				mTopTitleGroup.setVisibility(View.VISIBLE);
				mEndDateGroup.setVisibility(View.VISIBLE);
				mFreqGroup.setVisibility(View.VISIBLE);
				break;
			case Templet:
				mTitleMoney.setText(R.string.title_money);
				mTitleStartDate.setVisibility(View.GONE);
				mEdDate.setVisibility(View.GONE);
				mPhotoGroup.setVisibility(View.GONE);
				mInvoiceGroup.setVisibility(View.GONE);
				mLocationGroup.setVisibility(View.GONE);
				mBtnInvoice.setVisibility(View.GONE);
				mTopTitleGroup.setVisibility(View.VISIBLE);
				mEndDateGroup.setVisibility(View.GONE);
				mFreqGroup.setVisibility(View.GONE);
				mBtnQRCodeScan.setVisibility(View.GONE);
				
				if(isEditMode) {
					mBottomLine.setBackgroundColor(Color.TRANSPARENT);
					mBtnSaveNew.setVisibility(View.GONE);
				} else {
					mBottomLine.setBackgroundResource(R.drawable.img_btn_bg2);
					mBtnSaveNew.setVisibility(View.VISIBLE);
				}
				break;
			default:
				break;
		}

		if(AppPrefs.supportsLocationAndVoice(getActivity()) == false) {
			mLocationGroup.setVisibility(View.GONE);
			mBtnVoice.setVisibility(View.GONE);
		}
	}

	@Override
	public void setEditTextValue(EditText et, StringBuilder value) {
		et.setText(value);
	}
	
	/**
	 * Results, including the photo viewer's request 8000, go only to the superclass handling.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * Opens a blank form; modeId 0 means no stored entry is loaded.
	 */
	public static CwFragment newInstance(DBMethod.EKindMode kindMode, String exDate, ERecordMode recordingMode){
		return newInstanceWithArgs(kindMode, 0, exDate, recordingMode);
	}

	/**
	 * Opens the form for an existing entry; no date argument is passed, so onCreateView defaults
	 * the date to today.
	 */
	public static CwFragment newInstanceById(DBMethod.EKindMode kindMode, int modeId, ERecordMode recordingMode) {
		return newInstanceWithArgs(kindMode, modeId, null, recordingMode);
	}

	/**
	 * Builds the arguments onCreateView reads: "OpenMode" is 1 for expense and 2 for income,
	 * "mode" = "1" plus "modeid" only for a positive ID, and "exdate" only when not empty.
	 * "Mode_Recording" holds the record mode's value.
	 */
	public static CwFragment newInstanceWithArgs(DBMethod.EKindMode kindMode, int modeId, String dateStr, ERecordMode recordingMode) {
		ExpenseFragment fragment = new ExpenseFragment();
		Bundle bundle = new Bundle();
		switch (kindMode) {
			case expense: bundle.putInt("OpenMode", 1); break;
			case income:  bundle.putInt("OpenMode", 2); break;
			default: break;
		}

		if(modeId > 0) {
			bundle.putString("mode", "1");
			bundle.putInt("modeid", modeId);
		}

		if(!AppPrefs.isEmpty(dateStr)) {
			bundle.putString("exdate", dateStr);
		}

		bundle.putInt("Mode_Recording", recordingMode.getValue());
		fragment.setArguments(bundle);
		return fragment;
	}

	/**
	 * Writes the static flag, so the request applies to whichever instance next runs
	 * onActivityCreated.
	 */
	public void setPendingScan(boolean pendingScan) {
		ExpenseFragment.pendingScan = pendingScan;
	}

	/**
	 * Copies a template's values into the current form without changing the form's mode or dates.
	 * Kind is selected before the sub-kind list is reloaded, the same order loadTemplet uses. A
	 * null cycle only logs and shows a toast.
	 */
	public void fillFromCycle(DataCycle cycle) {

		if(cycle != null) {

			if(cycle.Type == 1) {
				AnalyticsHelper.logEvent(getActivity(), "\u8a18\u4e00\u7b46-\u5e36\u56de\u5e38\u7528\u652f\u51fa\u8cc7\u8a0a");
			} else {
				AnalyticsHelper.logEvent(getActivity(), "\u8a18\u4e00\u7b46-\u5e36\u56de\u5e38\u7528\u6536\u5165\u8cc7\u8a0a");
			}
			mEdMoney.setText(cycle.Money);
			mSpKind.selectPosition(IndexUtil.indexOfId(kinds, cycle.KindID), true);
			loadSubKinds(mSpKind.getSelectedItemPosition());
			mSpKinds.selectPosition(IndexUtil.indexOfId(subKinds, cycle.SubKindID), true);
			mSpAcc.selectPosition(IndexUtil.indexOfId(accounts, cycle.AccountID), true);
			mEdRemark.setText(cycle.Remark);
			mSpItem.selectPosition(IndexUtil.indexOfId(items, cycle.ItemID), true);

			if(cycle.PhotoPath != null)
				photoPath = AppPrefs.toFilePath(Uri.parse(cycle.PhotoPath));

			if (MemberHelper.isMember(getActivity()) && kindMode == DBMethod.EKindMode.expense) {
				updateStoreGroup();
				if (!AppPrefs.isEmpty(cycle.rev5)) {
					DataKind kind = kinds.get(mSpKind.getSelectedItemPosition());
					if (kind != null) {
						int storeIndex = StoreDao.findStoreIndex(getActivity(), kind.ID, mSpKinds.getSelectedItemPosition() + 1, cycle.rev5);
						mSpStore.selectPosition(storeIndex, true);
					}
				}
				if (!AppPrefs.isEmpty(cycle.rev6)) {
					int payIndex = StoreDao.findPayIndex(cycle.rev6);
					mSpPay.selectPosition(payIndex, true);
					mPayGroup.setVisibility(View.VISIBLE);
				}
			}

		} else {
			AnalyticsHelper.logEvent(getActivity(), "\u8a18\u4e00\u7b46-\u5e36\u56de\u5e38\u7528\u8cc7\u8a0a\u5931\u6557");
			AppPrefs.showToast(getActivity(), "No Data Found");
		}
	}

	/**
	 * Scans are handled only on the expense form; on the income form they are ignored.
	 */
	@Override
	public void onInvoiceScanned(String s) {
		if(kindMode == DBMethod.EKindMode.expense) {
			Log.e("valneria invoice", s);
			handleInvoice(s);
		}
	}

	/**
	 * Fills the form from a scanned invoice string. Online, it also requests item details and asks
	 * MemberApi about points for the invoice. It warns when the invoice number is already saved. A
	 * scan without a number only shows a failure toast.
	 */
	public final void handleInvoice(String json) {

		InvoiceParser invoice = new InvoiceParser(json);

		if(!AppPrefs.isEmpty(invoice.number)) {
			AnalyticsHelper.logEvent(getActivity(), "\u8a18\u4e00\u7b46-\u6383\u63cf\u767c\u7968\u6210\u529f");
			mEdMoney.setText(invoice.amount == null ? "" : invoice.amount);
			mEdDate.setText(invoice.date == null ? "" : invoice.date);
			mEdInvoice.setText(invoice.number == null ? "" : invoice.number);
			invoiceCode = invoice.invoiceCode == null ? "" : invoice.invoiceCode;
			scannedInvoice = mEdInvoice.getText().toString();

			// The first item becomes the remark in "%sx%s=%s" form: name "Tea", quantity "2" and
			// price "60" give "Teax2=60".
			if(!AppPrefs.isEmpty(invoice.itemName) && !AppPrefs.isEmpty(invoice.itemQty) && !AppPrefs.isEmpty(invoice.itemPrice)) {
				String remarkStr = String.format("%sx%s=%s", invoice.itemName, invoice.itemQty, invoice.itemPrice);
				mEdRemark.setText(remarkStr);
			}

			if(AppPrefs.isNetworkConnected(getActivity())) {
				invoice.fetchDetails((res, object) -> {
					// The callback may arrive after the fragment has left its activity. It then
					// does nothing; otherwise it continues on the UI thread.
					if(getActivity() == null)
						return;

					getActivity().runOnUiThread(() -> {
						try {
							// Only apply the details if they still belong to the invoice currently shown
							if(res && scannedInvoice.equalsIgnoreCase(invoice.number)) {
								mEdMoney.setText(invoice.amount == null ? "" : invoice.amount);
								if(!AppPrefs.isEmpty(invoice.date)) {
									mEdDate.setText(invoice.date);
								}
								mEdInvoice.setText(invoice.number == null ? "" : invoice.number);
								invoiceCode = invoice.invoiceCode == null ? "" : invoice.invoiceCode;

								// A response code of "200" rebuilds the remark from every detail
								// line, joined by ",\n". Two items give "Ax1=10,\nBx2=40". Any
								// other code is only logged. Exceptions while reading the JSON are
								// logged and printed.
								String code = object == null ? null : object.getString("code");
								invoiceJson = object == null ? "" : object.toString();
								if(code.equalsIgnoreCase("200")) {
									AnalyticsHelper.logEvent(getActivity(), "\u8a18\u4e00\u7b46-\u6383\u63cf\u767c\u7968-\u53d6\u5f97\u8ca1\u653f\u90e8API\u8cc7\u6599\u6210\u529f");
									StringBuffer builder = new StringBuffer();
									JSONArray array = object.getJSONArray("details");
									for(int i = 0; i < array.length(); i++) {
										JSONObject tmpObject = array.getJSONObject(i);

										builder.append(String.format("%sx%s=%s", tmpObject.getString("description"),
												tmpObject.getString("quantity"), tmpObject.getString("amount")));
										// The separator is added only between items, and the
										// remark is rewritten after each item, so it ends with the
										// full list.
										builder.append(i + 1 < array.length() ? ",\n" : "");
										mEdRemark.setText(builder.toString());
									}
								} else {
									AnalyticsHelper.logEvent(getActivity(), "\u8a18\u4e00\u7b46-\u6383\u63cf\u767c\u7968-\u53d6\u5f97\u8ca1\u653f\u90e8API\u8cc7\u6599\u5931\u6557:" + code);
								}
							} else if(res) {
								AnalyticsHelper.logEvent(getActivity(), "\u8a18\u4e00\u7b46-\u6383\u63cf\u767c\u7968-\u53d6\u5f97\u8ca1\u653f\u90e8API\u8cc7\u6599\u6210\u529f-\u4f46\u8cc7\u6599\u5df2\u5132\u5b58");
							} else {
								AnalyticsHelper.logEvent(getActivity(), "\u8a18\u4e00\u7b46-\u6383\u63cf\u767c\u7968-\u53d6\u5f97\u8ca1\u653f\u90e8API\u8cc7\u6599\u5931\u6557");
							}
						} catch(Exception e) {
							AnalyticsHelper.logEvent(getActivity(), "\u8a18\u4e00\u7b46-\u6383\u63cf\u767c\u7968-\u53d6\u5f97\u8ca1\u653f\u90e8API\u8cc7\u6599\u5931\u6557:" + e.getMessage());
							e.printStackTrace();
						}
					});

				});

				// Points are reported only when a non-empty response arrives, the user has a cloud
				// token and LanguageHelper reports Traditional Chinese. A positive point count
				// shows a toast.
				MemberApi.getInstance().queryInvoice(invoice.invoiceKey, response -> {
					if (response != null) {
						if (AppPrefs.isEmpty(CloudSyncManager.getToken(getActivity())) || !LanguageHelper.isTraditionalChinese())
							return;

						int point = response.get("point").getAsInt();
						if (point > 0)
							AppPrefs.showToast(getActivity(), String.format("\u6383\u63cf\u767c\u7968\u7372\u5f97%d\u9ede", point));
						AnalyticsHelper.logEvent(getActivity(), "\u8a18\u4e00\u7b46-\u6383\u63cf\u767c\u7968-\u4e0a\u50b3MoneyAPI\u6210\u529f");
					} else {
						AnalyticsHelper.logEvent(getActivity(), "\u8a18\u4e00\u7b46-\u6383\u63cf\u767c\u7968-\u4e0a\u50b3MoneyAPI\u5931\u6557");
					}
				});
			} else {
				AnalyticsHelper.logEvent(getActivity(), "\u8a18\u4e00\u7b46-\u6383\u63cf\u767c\u7968-\u7121\u7db2\u8def\u7121\u6cd5\u53d6\u5f97\u8ca1\u653f\u90e8API\u8cc7\u6599");
			}

			// Runs whether or not the device is online, so a duplicate invoice is always flagged
			// right after the scan.
			if(InvoiceDao.isSaved(getActivity(), invoice.number))
				DialogUtil.showAlert(getActivity(), getString(R.string.dlg_default_title), getString(R.string.msg_invoice_exist));

		} else {
			AnalyticsHelper.logEvent(getActivity(), "\u8a18\u4e00\u7b46-\u6383\u63cf\u767c\u7968-\u6709\u56de\u50b3\u4f46\u7121\u6cd5\u8fa8\u8b58");
			AppPrefs.showToast(getActivity(), getString(R.string.msg_scan_invoice_fail));
		}
	}

	/**
	 * Shows a photo the user has just picked or taken, with the same corner radius of 20 as the
	 * loaded thumbnail. A null bitmap or unbound views leave the form unchanged.
	 */
	@Override
	public void onPhotoBitmap(Bitmap bitmap) {
		if(bitmap != null) {
			if(mTextPhoto != null && mImgPhoto != null) {
				mTextPhoto.setVisibility(View.GONE);
				mImgPhoto.setImageBitmap(ImageUtil.roundCorners(bitmap, 20));
			}
		}
	}

	/**
	 * Hides the soft keyboard for whichever view has focus. With no focused view there is nothing
	 * to hide.
	 */
	public final void hideKeyboard() {
		//Hide Keyboard
		View focusView = getActivity().getCurrentFocus();
		if(focusView != null) {
			InputMethodManager mgr = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
			mgr.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
		}
	}

	/**
	 * Replaces subKinds with the children of the kind at the given position. The position must be
	 * within kinds, since it indexes the list directly.
	 */
	public final void loadSubKinds(int position) {
		DataKind kind = kinds.get(position);

		DBMethod db = new DBMethod();
		subKinds = db.getSubKindsOf(getActivity(), kindMode, kind);
		subKindAdapter = new CwSpinnerAdapter(getActivity(), subKinds);
		mSpKinds.setAdapter(subKindAdapter);
		// Selecting position 0 before the listener is attached keeps this reset from firing
		// subKindSelectListener.
		mSpKinds.setSelectionWithNoCallback(0);
		mSpKinds.setOnItemSelectedListener(subKindSelectListener);
		mSpKinds.setOnAddClickListener(this);
	}

	/**
	 * Prepares cycle-only fields. The end date defaults to 366 days from today in the same padded
	 * "y/MM/dd" form as the start date, and the frequency spinner gets four fixed choices.
	 */
	public void setupCycleArgs(Bundle bundle) {
		String stEndDate = bundle.getString("exdate");
		if(AppPrefs.isEmpty(stEndDate)) {
			Calendar c = Calendar.getInstance();
			c.add(Calendar.DAY_OF_MONTH, 366);
			String tmpDate = "" + c.get(Calendar.YEAR) + "/" + main.padZero(c.get(Calendar.MONTH) + 1) + "/" + main.padZero(c.get(Calendar.DAY_OF_MONTH));
			mEdEndDate.setText(tmpDate);
		} else
			mEdEndDate.setText(stEndDate);

		//CYCLE TYPE SPINNER
		String[] cycleResStrs = {getActivity().getString(R.string.title_cycle1),
				getActivity().getString(R.string.title_cycle2),
				getActivity().getString(R.string.title_cycle3),
				getActivity().getString(R.string.title_cycle4)};
		// The options carry IDs 1 to 4, but saveRecord stores the selected position, 0 to 3, and
		// loadCycle selects by that same position.
		int[] cyclePos = {1, 2, 3, 4};
		cycleOptions.clear();
		for(int i = 0; i < cycleResStrs.length; i++) {
			DataBase instance = new DataBase();
			instance.ID = cyclePos[i];
			instance.Title = cycleResStrs[i];
			instance.Icon = "k99";
			cycleOptions.add(instance);
		}

		frequencyAdapter = new CwSpinnerAdapter(getActivity(), cycleOptions);
		mSpFrequency.setAdapter(frequencyAdapter);
		mSpFrequency.setShowAdd(false);
		mSpFrequency.setOnAddClickListener(this);
		mSpFrequency.setOnItemSelectedListener(frequencySelectListener);
	}

	/**
	 * Rebuilds the store spinner for the selected kind, keyed by the kind's ID and the sub-kind
	 * position plus one. The group is hidden when the kind entry is null or no store group exists.
	 */
	public final void updateStoreGroup() {
		DataKind kind = kinds.get(mSpKind.getSelectedItemPosition());
		if(kind != null) {
			mSpStore.setDialogTexts(getString(R.string.dlg_title_store), "");
			mSpStore.setShowAdd(false);
			StoreGroup data = StoreDao.getStoreGroup(getActivity(), kind.ID, mSpKinds.getSelectedItemPosition() + 1);
			if(data != null) {
				mStoreGroup.setVisibility(View.VISIBLE);
				storeAdapter = new CwSpinnerAdapter(getActivity(), data.stores, R.drawable.k2);
				mSpStore.setAdapter(storeAdapter);
				mSpStore.setOnAddClickListener(this);
				mSpStore.setOnItemSelectedListener(storeSelectListener);
			} else {
				mStoreGroup.setVisibility(View.GONE);
			}
		} else {
			mStoreGroup.setVisibility(View.GONE);
		}
	}

	/**
	 * Applies only while gps is empty. A non-empty address is kept and shown. Otherwise the
	 * coordinates are shown as "lat,lon" text. location is updated in both cases.
	 */
	@Override
	public void onLocationSelected(String address, LatLng latLng) {
		//Show Selected location
		if(AppPrefs.isEmpty(gps)) {
			if(!AppPrefs.isEmpty(address)) {
				this.address = address;
				if (mEditLocation != null)
					mEditLocation.setText(address);
			} else {
				if (mEditLocation != null)
					mEditLocation.setText(Double.toString(latLng.latitude) + "," + Double.toString(latLng.longitude));
			}
			location = latLng;
		}
	}

	// ---------------- Spinner Listeners ----------------- //

	public AdapterView.OnItemSelectedListener kindSelectListener = new KindSelectListener(this);
	/**
	 * Like kindSelectListener above, each listener object is created with the fragment instance
	 * and exists before onCreateView attaches it. Each one works on this fragment through its
	 * public fields and the static accessors.
	 */
	public AdapterView.OnItemSelectedListener subKindSelectListener = new SubKindSelectListener(this);
	public AdapterView.OnItemSelectedListener accountSelectListener = new AccountSelectListener(this);
	public AdapterView.OnItemSelectedListener itemSelectListener = new ItemSelectListener(this);
	public AdapterView.OnItemSelectedListener storeSelectListener = new StoreSelectListener(this);
	public AdapterView.OnItemSelectedListener frequencySelectListener = new FrequencySelectListener(this);
	public View.OnFocusChangeListener focusListener = new FocusListener(this);
	public View.OnTouchListener remarkTouchListener = new RemarkTouchListener(this);

}
