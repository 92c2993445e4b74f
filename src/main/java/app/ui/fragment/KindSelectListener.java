/*
 * Reacts to a new kind on the form by reloading its sub-kinds and refreshing the store group, both
 * through the fragment.
 */
package app.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import valneria.helper.MemberHelper;
import valneria.helper.database.DBMethod;
import valneria.viewcontroller.fragment.ExpenseFragment;

/**
 * A kind was chosen: its sub-kinds are loaded, and for members on the expense form the stores of
 * that kind.
 */
public class KindSelectListener implements AdapterView.OnItemSelectedListener {
    public final ExpenseFragment fragment;

    public KindSelectListener(ExpenseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // needReload gates only the sub-kind reload; when it is false, the sub-kinds stay as they
        // are.
        if (fragment.needReload)
            fragment.loadSubKinds(position);
        // The store refresh does not depend on needReload.
        if (MemberHelper.isMember(fragment.getActivity())
                && ExpenseFragment.getKindMode(fragment) == DBMethod.EKindMode.expense)
            ExpenseFragment.refreshStoreGroup(fragment);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
