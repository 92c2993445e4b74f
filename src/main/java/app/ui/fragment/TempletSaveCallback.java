/*
 * Finishes the template-name prompt: it checks the name, writes the cycle through
 * CycleTemplateStore and, on the template page only, either resets the form or closes the page
 * with RESULT_OK. The fragment, the cycle and the button that started the save are captured at
 * construction and read when the user answers.
 */
package app.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.lib.valneria.R;
import com.lib.valneria.main;

import app.extras.CycleTemplateStore;
import app.util.AppPrefs;
import app.util.DialogUtil;
import valneria.enums.ERecordMode;
import valneria.model.DataCycle;
import valneria.viewcontroller.fragment.ExpenseFragment;

/**
 * The template name was entered: the template is stored under that name, as a new one unless
 * an existing template is being edited. On the template form "save" then returns RESULT_OK and
 * closes the page, and "save and new" clears the form for the next template.
 */
public class TempletSaveCallback implements DialogUtil.InputCallback {
    public final ExpenseFragment fragment;
    public final DataCycle cycle;
    public final View view;

    public TempletSaveCallback(ExpenseFragment fragment, DataCycle cycle, View view) {
        this.fragment = fragment;
        this.cycle = cycle;
        this.view = view;
    }

    @Override
    public void onInput(boolean confirmed, String text) {
        if (!confirmed)
            return;
        Context context = fragment.getActivity();
        // The fragment may have been detached while the prompt was open; with no activity there is
        // nothing to show messages on.
        if (context == null)
            return;
        // A null or blank name shows the empty-input message and returns before the cycle is
        // renamed.
        if (AppPrefs.isEmpty(text)) {
            main.showMessage(context, context.getString(R.string.msg_addnull), false);
            return;
        }
        boolean templetMode = fragment.recordMode == ERecordMode.Templet;
        // The name is set before saving, so after a failed save the cycle and the fragment still
        // carry the new name.
        cycle.Name = text;
        fragment.templetName = text;
        // Only editing an existing template on the template page overwrites it; a template saved
        // from the record form, or a new one on the template page, is added.
        boolean addNew = !(fragment.isEditMode && templetMode);
        if (!new CycleTemplateStore().saveCycle(context, cycle, addNew)) {
            main.showMessage(context, context.getString(R.string.template_save_fail), false);
            return;
        }
        main.showMessage(context, context.getString(R.string.template_saved), false);

        // Outside template mode the record form stays open as it was, and only the saved message
        // is shown.
        if (!templetMode)
            return;
        // The clicked view is compared by identity; any view other than mBtnSaveNew takes the
        // close path.
        if (view == fragment.mBtnSaveNew) {
            fragment.templetName = null;
            fragment.mEdMoney.setText("0");
            fragment.mEdRemark.setText("");
        } else {
            fragment.getActivity().setResult(Activity.RESULT_OK, fragment.intent);
            fragment.closePage();
        }
    }
}
