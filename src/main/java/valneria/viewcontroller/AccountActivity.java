/*
 * Edits one account row of acc_table. onCreate finds the account among those DBMethod returns and
 * fills the form, or fills defaults for a new one. The rate button round-trips through
 * ExchangeRateActivity under REQUEST_RATE and updates the rate text and currency. save validates
 * the form, writes the row, recomputes the balance and finishes; account, currency and binding
 * carry the state between these steps.
 */
package valneria.viewcontroller;

import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Toast;

import androidx.databinding.DataBindingUtil;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.lib.valneria.R;

import app.base.BaseActivity;
import app.databinding.AccountEditBinding;
import app.extras.db.DatabaseConfig;
import app.util.AppPrefs;
import valneria.helper.database.DBMethod;
import valneria.model.DataAccount;
import valneria.viewcontroller.openbank.ExchangeRateActivity;

/**
 * Adds an account, or edits the one whose id is in the extra "accountId": name, type (icon),
 * initial money, exchange rate (typed, or taken from ExchangeRateActivity), remark and card number.
 * Returns RESULT_OK after a save.
 */
public class AccountActivity extends BaseActivity {

    public static final int REQUEST_RATE = 3001;
    /** Icon names of the account types, in the order of R.array.account_types. */
    public static final String[] TYPE_ICONS = {"m1", "m2", "m11"};

    public AccountEditBinding binding;
    public Unbinder unbinder;
    public DataAccount account;
    public String currency;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        binding = DataBindingUtil.setContentView(this, R.layout.activity_account);
        unbinder = ButterKnife.bind(this);
        binding.typeSpinner.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item,
                getResources().getStringArray(R.array.account_types)));

        // An id of 0, or one not in the list, leaves account null, and every later step then
        // treats the screen as adding a new account.
        int accountId = getIntent().getIntExtra("accountId", 0);
        for (DataAccount a : new DBMethod().getAccountsFiltered(this, true)) {
            if (a.ID == accountId)
                account = a;
        }
        if (account != null) {
            binding.titleEdit.setText(account.Title);
            binding.initEdit.setText(account.InitMoney);
            binding.rateEdit.setText(account.Rate);
            binding.remarkEdit.setText(account.Remark);
            binding.cardNoEdit.setText(account.CardNo);
            currency = account.getCurrency();
            // The spinner row is the index of the stored icon in TYPE_ICONS; an icon that is not
            // listed leaves the spinner on its default row.
            for (int i = 0; i < TYPE_ICONS.length; i++) {
                if (TYPE_ICONS[i].equals(account.Icon))
                    binding.typeSpinner.setSelection(i);
            }
        } else {
            // New accounts start with zero initial money and a rate of 1.
            binding.initEdit.setText("0");
            binding.rateEdit.setText("1");
        }
    }

    @Override
    protected void onDestroy() {
        unbinder.unbind();
        super.onDestroy();
    }

    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.btn_back) {
            finish();
        } else if (id == R.id.btn_save) {
            save();
        } else if (id == R.id.tv_rate_bind) {
            Intent intent = new Intent(this, ExchangeRateActivity.class);
            intent.putExtra("currency", currency);
            startActivityForResult(intent, REQUEST_RATE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_RATE && resultCode == RESULT_OK && data != null) {
            if (data.getStringExtra("rate") != null)
                binding.rateEdit.setText(data.getStringExtra("rate"));
            if (data.getStringExtra("country") != null)
                currency = data.getStringExtra("country");
        }
    }

    /** Stores the account; an empty or (for a new account) existing name and a non-numeric amount or rate are refused. */
    public void save() {
        String title = binding.titleEdit.getText().toString().trim();
        String init = binding.initEdit.getText().toString().trim();
        String rate = binding.rateEdit.getText().toString().trim();
        if (title.length() == 0) {
            Toast.makeText(this, R.string.msg_addnull, Toast.LENGTH_SHORT).show();
            return;
        }
        // The duplicate check is skipped when an edited account keeps its name, compared without
        // regard to case, so changing only the letter case of an existing account's name never
        // reaches DBMethod.accountExists.
        if ((account == null || !account.Title.equalsIgnoreCase(title)) && DBMethod.accountExists(this, title)) {
            Toast.makeText(this, R.string.err_account_already_exist, Toast.LENGTH_SHORT).show();
            return;
        }
        // Empty fields fall back to the same defaults a new form shows, before the numeric check
        // runs.
        if (init.length() == 0)
            init = "0";
        if (rate.length() == 0)
            rate = "1";
        if (!isNumber(init) || !isNumber(rate)) {
            Toast.makeText(this, R.string.err_account_number, Toast.LENGTH_SHORT).show();
            return;
        }
        ContentValues values = new ContentValues();
        values.put("acctext", title);
        values.put("accrate", rate);
        values.put("accremark", binding.remarkEdit.getText().toString());
        // With nothing selected the position is -1, so max picks the first icon.
        values.put("accpic", TYPE_ICONS[Math.max(0, binding.typeSpinner.getSelectedItemPosition())]);
        values.put("accinit", init);
        values.put("rev1", binding.cardNoEdit.getText().toString());
        // An unset currency is stored as an empty string rather than null.
        values.put("rev2", AppPrefs.isEmpty(currency) ? "" : currency);
        DatabaseConfig config = new DatabaseConfig(this);
        DataAccount saved = account;
        if (saved == null) {
            // Only a new account sets accMoney and accsort here; an edit keeps its stored sort and
            // leaves the balance to updateAccountMoney.
            values.put("accMoney", init);
            values.put("accsort", nextSort(config));
            saved = new DataAccount();
            // insert returns the new row id, which becomes the id handed back in the result.
            saved.ID = (int) config.getDatabase().insert("acc_table", null, values);
        } else {
            config.getDatabase().update("acc_table", values, "_id=?", new String[]{String.valueOf(saved.ID)});
        }
        // InitMoney is set on the object before the recount, so new and edited accounts both use
        // the value just saved.
        saved.InitMoney = init;
        // The balance is the new initial money plus the account's records.
        new DBMethod().updateAccountMoney(this, saved);
        config.close();
        // The caller gets the account id, new or existing, under the same extra name that opens
        // this screen.
        setResult(RESULT_OK, new Intent().putExtra("accountId", saved.ID));
        finish();
    }

    /** New accounts go below the others (accsort descending), at 0 or under the lowest shown one. */
    private static int nextSort(DatabaseConfig config) {
        Cursor c = config.getDatabase().rawQuery("select min(accsort) from acc_table where accsort >= 0", null);
        // The smallest non-negative accsort minus one, floored at 0: sorts 5 and 3 give 2, a sort
        // of 0 gives 0 again, and a table without such rows returns NULL and gives 0.
        int sort = c.moveToFirst() && !c.isNull(0) ? Math.max(0, c.getInt(0) - 1) : 0;
        c.close();
        return sort;
    }

    private static boolean isNumber(String s) {
        // Any text that Double.parseDouble accepts counts as a number.
        try {
            Double.parseDouble(s);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
