/*
 * Connects ExpenseFragment to its recording layout in one pass. Every view field is looked up by
 * id and checked against its type, one debouncing listener carries the clicks of twelve views into
 * onViewClicked, and the photo also gets a long-click handler. unbind is the one-shot reverse:
 * listeners come off first, then every field is nulled so the fragment holds no views. Adding a
 * bound view means adding a lookup here and a matching null in unbind.
 */
package valneria.viewcontroller.fragment;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.lib.valneria.R;

import valneria.view.CWSpinner;

/**
 * Wires the recording form's views into ExpenseFragment: every @BindView field, the debounced
 * clicks that go to onViewClicked, and the photo's long click to showPhotoDetailMenu.
 */
public class ExpenseFragment_ViewBinding implements Unbinder {
    /**
     * Set to the fragment in the constructor; unbind nulls it, which is how a second unbind is
     * detected and refused.
     */
    public ExpenseFragment target;

    /**
     * The twelve views that share the click listener, kept so that unbind can detach it from each
     * of them.
     */
    public View[] clickViews;

    public ExpenseFragment_ViewBinding(final ExpenseFragment target, View source) {
        this.target = target;
        // Each lookup throws IllegalStateException, naming the field, if the id is missing from
        // the layout or its view is not of the requested class. A layout change therefore fails as
        // soon as the fragment binds rather than on later use.
        target.mEdMoney = Utils.findRequiredViewAsType(source, R.id.iMoney, "field 'mEdMoney'", EditText.class);
        target.mEdDate = Utils.findRequiredViewAsType(source, R.id.iDate, "field 'mEdDate'", EditText.class);
        target.mEdEndDate = Utils.findRequiredViewAsType(source, R.id.iEndDate, "field 'mEdEndDate'", EditText.class);
        target.mEdRemark = Utils.findRequiredViewAsType(source, R.id.iRemark, "field 'mEdRemark'", EditText.class);
        target.mEdInvoice = Utils.findRequiredViewAsType(source, R.id.iInvoice, "field 'mEdInvoice'", EditText.class);
        // The CWSpinner fields go through the same type check, so these ids must point at that
        // view class in the layout.
        target.mSpKind = Utils.findRequiredViewAsType(source, R.id.spKind, "field 'mSpKind'", CWSpinner.class);
        target.mSpKinds = Utils.findRequiredViewAsType(source, R.id.spKinds, "field 'mSpKinds'", CWSpinner.class);
        target.mSpAcc = Utils.findRequiredViewAsType(source, R.id.spAcc, "field 'mSpAcc'", CWSpinner.class);
        target.mSpItem = Utils.findRequiredViewAsType(source, R.id.spItem, "field 'mSpItem'", CWSpinner.class);
        target.mSpFrequency = Utils.findRequiredViewAsType(source, R.id.spFrequency, "field 'mSpFrequency'", CWSpinner.class);
        target.mSpStore = Utils.findRequiredViewAsType(source, R.id.spStore, "field 'mSpStore'", CWSpinner.class);
        target.mSpPay = Utils.findRequiredViewAsType(source, R.id.spPay, "field 'mSpPay'", CWSpinner.class);
        target.mBtnQRCodeScan = Utils.findRequiredViewAsType(source, R.id.btnQRCodeScan, "field 'mBtnQRCodeScan'", ImageView.class);
        target.mBtnVoice = Utils.findRequiredViewAsType(source, R.id.btnVoice, "field 'mBtnVoice'", ImageView.class);
        target.mBtnLocation = Utils.findRequiredViewAsType(source, R.id.btnLocation, "field 'mBtnLocation'", ImageView.class);
        target.mBtnSave = Utils.findRequiredViewAsType(source, R.id.btnSave_in, "field 'mBtnSave'", Button.class);
        target.mBtnSaveNew = Utils.findRequiredViewAsType(source, R.id.btnSaveNew_in, "field 'mBtnSaveNew'", Button.class);
        target.mBtnInvoice = Utils.findRequiredViewAsType(source, R.id.btnInvoice, "field 'mBtnInvoice'", Button.class);
        target.mTitleStartDate = Utils.findRequiredViewAsType(source, R.id.tDate, "field 'mTitleStartDate'", TextView.class);
        target.mTitleEdate = Utils.findRequiredViewAsType(source, R.id.tEndDate, "field 'mTitleEdate'", TextView.class);
        // Fields are assigned by id, not by name: the view for tStore lands in mTitleKinds. Check
        // the id, not the field name, when moving or renaming one.
        target.mTitleKinds = Utils.findRequiredViewAsType(source, R.id.tStore, "field 'mTitleKinds'", TextView.class);
        target.mTitleAccount = Utils.findRequiredViewAsType(source, R.id.tAccount, "field 'mTitleAccount'", TextView.class);
        target.mTitleItem = Utils.findRequiredViewAsType(source, R.id.tItem, "field 'mTitleItem'", TextView.class);
        target.mTitleFreq = Utils.findRequiredViewAsType(source, R.id.tFreq, "field 'mTitleFreq'", TextView.class);
        target.mTitleKind = Utils.findRequiredViewAsType(source, R.id.tKind, "field 'mTitleKind'", TextView.class);
        target.mTitleRemark = Utils.findRequiredViewAsType(source, R.id.tRemark, "field 'mTitleRemark'", TextView.class);
        target.mTitleInvoice = Utils.findRequiredViewAsType(source, R.id.tInvoice, "field 'mTitleInvoice'", TextView.class);
        target.mTitleMoney = Utils.findRequiredViewAsType(source, R.id.tMoney, "field 'mTitleMoney'", TextView.class);
        target.mTitleVoice = Utils.findRequiredViewAsType(source, R.id.tVoice, "field 'mTitleVoice'", TextView.class);
        target.mTitleLocation = Utils.findRequiredViewAsType(source, R.id.tLocation, "field 'mTitleLocation'", TextView.class);
        // mImgPhoto must be set here, before the long-click wiring further down, which reads it.
        target.mImgPhoto = Utils.findRequiredViewAsType(source, R.id.iPhoto, "field 'mImgPhoto'", ImageView.class);
        target.mTextPhoto = Utils.findRequiredViewAsType(source, R.id.tPhoto, "field 'mTextPhoto'", TextView.class);
        target.mBg = Utils.findRequiredViewAsType(source, R.id.rlBg, "field 'mBg'", RelativeLayout.class);
        target.mOutHeader = Utils.findRequiredViewAsType(source, R.id.lloutheader, "field 'mOutHeader'", LinearLayout.class);
        target.mBottom = Utils.findRequiredViewAsType(source, R.id.rlBottom, "field 'mBottom'", RelativeLayout.class);
        target.mPhotoGroup = Utils.findRequiredViewAsType(source, R.id.capture_gr, "field 'mPhotoGroup'", RelativeLayout.class);
        target.mInvoiceGroup = Utils.findRequiredViewAsType(source, R.id.invoice_gr, "field 'mInvoiceGroup'", LinearLayout.class);
        target.mLocationGroup = Utils.findRequiredViewAsType(source, R.id.llLocationGroup, "field 'mLocationGroup'", LinearLayout.class);
        target.mStoreGroup = Utils.findRequiredViewAsType(source, R.id.store_gr, "field 'mStoreGroup'", LinearLayout.class);
        target.mPayGroup = Utils.findRequiredViewAsType(source, R.id.pay_gr, "field 'mPayGroup'", LinearLayout.class);
        target.mFreqGroup = Utils.findRequiredViewAsType(source, R.id.freq_gr, "field 'mFreqGroup'", LinearLayout.class);
        target.mEndDateGroup = Utils.findRequiredViewAsType(source, R.id.enddate_gr, "field 'mEndDateGroup'", LinearLayout.class);
        target.mTopTitleGroup = Utils.findRequiredViewAsType(source, R.id.top_title_gr, "field 'mTopTitleGroup'", LinearLayout.class);
        target.mEditLocation = Utils.findRequiredViewAsType(source, R.id.txtLocation, "field 'mEditLocation'", EditText.class);
        target.mBottomLine = Utils.findRequiredViewAsType(source, R.id.btmline, "field 'mBottomLine'", LinearLayout.class);
        // Last field lookup; the click wiring below can rely on every field being set.
        target.mScrollview = Utils.findRequiredViewAsType(source, R.id.out_srollview, "field 'mScrollview'", ScrollView.class);

        // One instance serves all twelve views, and the view passed to doClick lets onViewClicked
        // tell them apart by id. ButterKnife's debouncing base shares its enabled flag across all
        // instances, so a click that comes before the main thread re-enables it is dropped, even
        // on a different view.
        DebouncingOnClickListener click = new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onViewClicked(view);
            }
        };
        // Several of these ids are also bound as fields above. findRequiredView hands back the
        // same view objects, so a field and its clickViews entry are one view. The order here only
        // has to match clickViews, which unbind walks as a whole.
        int[] ids = {R.id.btnInvoice, R.id.btnLocation, R.id.btnQRCodeScan, R.id.btnSaveNew_in, R.id.btnSave_in, R.id.btnVoice, R.id.iDate, R.id.iEndDate, R.id.iInvoice, R.id.iMoney, R.id.iPhoto, R.id.iRemark};
        clickViews = new View[ids.length];
        for (int i = 0; i < ids.length; i++) {
            // The description string is used only in the error message; it names onViewClicked as
            // the method the view is required for.
            clickViews[i] = Utils.findRequiredView(source, ids[i], "method 'onViewClicked'");
            clickViews[i].setOnClickListener(click);
        }
        // iPhoto carries both listeners. When showPhotoDetailMenu returns true, the long press is
        // consumed and releasing the finger fires no click; when it returns false, the click
        // follows.
        target.mImgPhoto.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return target.showPhotoDetailMenu();
            }
        });
    }

    @Override
    public void unbind() {
        // The local copy keeps the fragment reachable for the nulling below after the field has
        // been cleared.
        ExpenseFragment target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        // Listeners come off before any field is nulled, because this line reaches the view
        // through mImgPhoto and the loop through clickViews. Nulling mImgPhoto first would make
        // this line throw NullPointerException.
        target.mImgPhoto.setOnLongClickListener(null);
        for (View view : clickViews)
            view.setOnClickListener(null);
        clickViews = null;
        // Every field bound in the constructor is nulled here, so the fragment keeps no reference
        // to a view after unbind. A new binding needs its matching null added to this list.
        target.mEdMoney = null;
        target.mEdDate = null;
        target.mEdEndDate = null;
        target.mEdRemark = null;
        target.mEdInvoice = null;
        target.mSpKind = null;
        target.mSpKinds = null;
        target.mSpAcc = null;
        target.mSpItem = null;
        target.mSpFrequency = null;
        target.mSpStore = null;
        target.mSpPay = null;
        target.mBtnQRCodeScan = null;
        target.mBtnVoice = null;
        target.mBtnLocation = null;
        target.mBtnSave = null;
        target.mBtnSaveNew = null;
        target.mBtnInvoice = null;
        target.mTitleStartDate = null;
        target.mTitleEdate = null;
        target.mTitleKinds = null;
        target.mTitleAccount = null;
        target.mTitleItem = null;
        target.mTitleFreq = null;
        target.mTitleKind = null;
        target.mTitleRemark = null;
        target.mTitleInvoice = null;
        target.mTitleMoney = null;
        target.mTitleVoice = null;
        target.mTitleLocation = null;
        target.mImgPhoto = null;
        target.mTextPhoto = null;
        target.mBg = null;
        target.mOutHeader = null;
        target.mBottom = null;
        target.mPhotoGroup = null;
        target.mInvoiceGroup = null;
        target.mLocationGroup = null;
        target.mStoreGroup = null;
        target.mPayGroup = null;
        target.mFreqGroup = null;
        target.mEndDateGroup = null;
        target.mTopTitleGroup = null;
        target.mEditLocation = null;
        target.mBottomLine = null;
        target.mScrollview = null;
    }
}
