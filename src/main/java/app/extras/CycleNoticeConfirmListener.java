/*
 * Records each due run that CycleNotice collected once the user confirms the dialog. Every income
 * or expense run is written through DatabaseConfig, and its amount is added to or subtracted from
 * the linked account's balance. The balance changes both in an in-memory account list and in
 * acc_table. Keeping the list updated makes runs on the same account compound instead of each
 * starting from the original balance. After all runs, the main screen refreshes, a message shows
 * and the optional callback fires.
 */
package app.extras;

import android.content.Context;
import android.content.DialogInterface;

import com.lib.valneria.R;
import com.lib.valneria.main;

import valneria.helper.database.DBMethod;
import valneria.model.DataAccount;
import valneria.model.DataCycle;

import app.extras.analytics.AnalyticsHelper;
import app.extras.db.DatabaseConfig;

import app.util.MoneyUtil;

import java.util.List;

public final class CycleNoticeConfirmListener implements DialogInterface.OnClickListener {
    public final Context context;
    public final List<DataCycle> cycles;
    public final CycleNotice.CycleCompleteCallback callback;

    public CycleNoticeConfirmListener(Context context, List<DataCycle> cycles, CycleNotice.CycleCompleteCallback callback) {
        this.context = context;
        this.cycles = cycles;
        this.callback = callback;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        DatabaseConfig config = new DatabaseConfig(context);
        AnalyticsHelper.logEvent(context, "首頁-提醒固定收支-確定記帳");

        DBMethod dbMethod = new DBMethod();
        List<DataAccount> accounts = dbMethod.getAccountsFiltered(context, true);

        for (DataCycle cycle : cycles) {
            // Types other than 1 and 2 are skipped; Type 2 adds to the balance and Type 1
            // subtracts from it.
            if (cycle.Type != 1 && cycle.Type != 2) continue;

            config.recordCycle(cycle);
            int accIndex = IndexUtil.indexOfId(accounts, cycle.AccountID);
            String balance = accounts.get(accIndex).Money;

            String updatedBalance = cycle.Type == 2
                    ? MoneyUtil.add(balance, cycle.Money)
                    : MoneyUtil.subtract(balance, cycle.Money);

            // For example, a balance of 100 and a Type 1 run of 30 store 70; a second Type 1 run
            // of 30 on that account then starts from 70 and stores 40.
            accounts.get(accIndex).Money = updatedBalance;
            config.updateColumn("acc_table", cycle.AccountID, "accMoney", updatedBalance);
        }

        main.refreshData(context);
        main.showMessage(context, context.getString(R.string.cycle_notice_msg2), true);

        // A null callback is allowed and simply skipped.
        if (callback != null) {
            callback.onComplete();
        }
    }
}
