/*
 * Hosts the recording fragment and the title, delete and template buttons. onCreate reads the
 * extras, builds the fragment by id or by date, and sets the title before attaching the fragment
 * synchronously. It then shows delete only when editing an existing normal record, and the
 * template button only in normal mode. The template picker dialog either fills the fragment from a
 * template or, in edit mode, opens another instance of this activity in template mode, deletes a
 * template, or reorders by drag.
 */
package valneria.viewcontroller;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lib.valneria.R;

import app.base.BaseActivity;
import app.listener.ItemMoveListener;
import app.util.DialogUtil;
import cycle.ui.CycleTemplateAdapter;
import valneria.enums.EEditMode;
import valneria.enums.ERecordMode;
import valneria.helper.database.DBMethod;
import valneria.model.DataCycle;
import valneria.view.DragNDropListView;
import valneria.viewcontroller.fragment.ExpenseFragment;

/**
 * Hosts the recording form. Extras: "modeType" 1 expense, otherwise income; "modeid" the id of the
 * record (or cycle/template) to edit; "Mode_Recording" the ERecordMode value; "exdate" the date of a
 * new record; "modeQRCodeScan" opens straight into an invoice scan. The form's result is returned
 * as its own (RESULT_OK with the form's extras).
 */
public class ExpenseManagerActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    public TextView mTitle;

    @BindView(R.id.btn_delete)
    public Button mBtnDelete;

    @BindView(R.id.btn_templet)
    public Button mBtnTemplet;

    public ExpenseFragment fragment;
    public Unbinder unbinder;
    public Dialog templetDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expense_manager);
        unbinder = ButterKnife.bind(this);

        // With no extras an empty Bundle is used, so every read below falls back to its default:
        // expense, Normal mode, new record.
        Bundle extras = getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras();
        DBMethod.EKindMode kindMode = extras.getInt("modeType", 1) == 1 ? DBMethod.EKindMode.expense : DBMethod.EKindMode.income;
        ERecordMode recordMode = ERecordMode.fromInt(extras.getInt("Mode_Recording", 0));
        // An unknown Mode_Recording value falls back to Normal.
        if (recordMode == null)
            recordMode = ERecordMode.Normal;
        int modeId = extras.getInt("modeid", 0);
        // A positive modeid loads the existing record, cycle or template; otherwise a new one is
        // started on the exdate date, which may be absent.
        fragment = (ExpenseFragment) (modeId > 0
                ? ExpenseFragment.newInstanceById(kindMode, modeId, recordMode)
                : ExpenseFragment.newInstance(kindMode, extras.getString("exdate"), recordMode));
        // Set before the fragment is committed, so the fragment has the flag when it starts.
        fragment.setPendingScan(extras.getBoolean("modeQRCodeScan", false));
        // Set before the form loads, which puts a loaded template's name in its place.
        mTitle.setText(kindMode == DBMethod.EKindMode.expense ? R.string.title_expense : R.string.title_income);
        // commitNow attaches the fragment synchronously, so it exists before the button states
        // below are set and before onCreate returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.expense_container, fragment).commitNow();

        // Delete applies only to an existing record in Normal mode; cycles and templates are never
        // deleted from here.
        mBtnDelete.setVisibility(modeId > 0 && recordMode == ERecordMode.Normal ? View.VISIBLE : View.GONE);
        mBtnTemplet.setVisibility(recordMode == ERecordMode.Normal ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onDestroy() {
        // Releases the ButterKnife bindings before the activity is torn down.
        unbinder.unbind();
        super.onDestroy();
    }

    /**
     * Dispatches the three bound buttons by view id.
     */
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.btn_back) {
            finish();
        } else if (id == R.id.btn_delete) {
            DialogUtil.showConfirm(this, getString(R.string.alert_title), getString(R.string.msg_delete_record), new DialogUtil.ConfirmCallback() {
                @Override
                public void onConfirm(boolean positive) {
                    // Deletion goes through the fragment only after the user confirms.
                    if (positive)
                        fragment.deleteRecord();
                }
            });
        } else if (id == R.id.btn_templet) {
            showTempletPicker();
        }
    }

    /** The loaded template's name in the title. */
    public void showTempletName(String name) {
        // A null or empty name keeps the title set in onCreate.
        if (name != null && name.length() > 0)
            mTitle.setText(name);
    }

    /** Save-and-new started a fresh record: the page is no longer editing one. */
    public void onNewRecordStarted() {
        mBtnDelete.setVisibility(View.GONE);
    }

    /**
     * Saved templates; tapping one fills the form. In edit mode a tap offers to edit the template
     * (the form in template mode) or delete it, and rows can be dragged to reorder them.
     */
    public void showTempletPicker() {
        // Each opening of the picker builds a fresh adapter and list; templetDialog refers to the
        // latest dialog.
        final CycleTemplateAdapter adapter = new CycleTemplateAdapter(this);
        final DragNDropListView list = new DragNDropListView(this);
        list.setAdapter(adapter);
        list.setItemMoveListener(new ItemMoveListener() {
            @Override
            public void onItemMove(int dragPosition, int dropPosition) {
                // The adapter moves the item, then reloads, so the shown order comes from stored
                // data.
                adapter.onItemMove(dragPosition, dropPosition);
                adapter.reload();
                adapter.notifyDataSetChanged();
            }
        });
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View v, final int position, long rowId) {
                // Section header rows ignore taps.
                if (adapter.isSectionPosition(position))
                    return;
                if (adapter.mode == EEditMode.Edit) {
                    final DataCycle cycle = (DataCycle) adapter.getItem(position);
                    String[] choices = {getString(R.string.btn_edit), getString(R.string.btn_delete)};
                    new AlertDialog.Builder(ExpenseManagerActivity.this).setItems(choices, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Choice 0 is edit: the picker closes, and another instance of this
                            // activity opens on the template with the template's own Type as
                            // modeType.
                            if (which == 0) {
                                templetDialog.dismiss();
                                startActivity(new Intent(ExpenseManagerActivity.this, ExpenseManagerActivity.class)
                                        .putExtra("modeType", cycle.Type).putExtra("modeid", cycle.ID)
                                        .putExtra("Mode_Recording", ERecordMode.Templet.getValue()));
                                return;
                            }
                            DialogUtil.showConfirm(ExpenseManagerActivity.this, getString(R.string.alert_title),
                                    getString(R.string.msg_delete_templet), new DialogUtil.ConfirmCallback() {
                                        @Override
                                        public void onConfirm(boolean positive) {
                                            if (positive)
                                                adapter.deleteCycle(position);
                                        }
                                    });
                        }
                    }).show();
                    return;
                }
                // Outside edit mode a tap copies the template into the current form and closes the
                // picker.
                fragment.fillFromCycle((DataCycle) adapter.getItem(position));
                templetDialog.dismiss();
            }
        });
        // The positive button is given a null listener here and a real one after show(), because
        // getButton returns the button only once the dialog is shown.
        templetDialog = new AlertDialog.Builder(this)
                .setTitle(R.string.templet_title)
                .setView(list)
                .setPositiveButton(R.string.btn_edit, null)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        templetDialog.show();
        final Button editButton = ((AlertDialog) templetDialog).getButton(DialogInterface.BUTTON_POSITIVE);
        // Setting the button's own click listener keeps the dialog open when it is pressed, so the
        // button works as an edit-mode toggle.
        editButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Normal switches to Edit with dragging on; Edit switches back with dragging off.
                // The label always shows the next action.
                boolean edit = adapter.mode == EEditMode.Normal;
                adapter.setMode(edit ? EEditMode.Edit : EEditMode.Normal);
                list.setDragEnable(edit);
                editButton.setText(edit ? R.string.btn_edit_done : R.string.btn_edit);
                adapter.notifyDataSetChanged();
            }
        });
    }
}
