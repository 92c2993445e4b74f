/*
 * Shows or hides the expense form's payment group when the account spinner changes, by looking up
 * the chosen position in the fragment's account list.
 */
package app.ui.fragment;

import android.view.View;
import android.widget.AdapterView;

import valneria.helper.MemberHelper;
import valneria.helper.database.DBMethod;
import valneria.model.DataAccount;
import valneria.viewcontroller.fragment.ExpenseFragment;

import java.util.List;

/**
 * An account was chosen: for members on the expense form the payment group shows for an account
 * with the "m11" icon, as the form does for the first account.
 */
public class AccountSelectListener implements AdapterView.OnItemSelectedListener {
    public final ExpenseFragment fragment;

    public AccountSelectListener(ExpenseFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Non-members, the income form, or a form without the payment group leave the group
        // untouched.
        if (!MemberHelper.isMember(fragment.getActivity())
                || ExpenseFragment.getKindMode(fragment) != DBMethod.EKindMode.expense
                || fragment.mPayGroup == null)
            return;
        List<?> accounts = ExpenseFragment.getAccounts(fragment);
        // A position outside the account list changes nothing, so the index used below is always
        // in range.
        if (position < 0 || position >= accounts.size())
            return;
        DataAccount account = (DataAccount) accounts.get(position);
        // Because the equals is null-safe, an account with no icon hides the group.
        fragment.mPayGroup.setVisibility("m11".equals(account.Icon) ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
