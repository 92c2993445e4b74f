/*
 * Keeps recurring income and expense entries as a JSON list in preferences under the CycleDatas
 * key. At check time it moves each entry's last-update date forward through every run that has
 * come due, collecting one copy per due run. The advanced list is written back, and a dialog that
 * cannot be cancelled lists the due runs. Its confirm button hands the copies to
 * CycleNoticeConfirmListener and its pass button goes to CycleNoticePassListener. The other
 * methods read, add, replace or look up entries in the same stored list, each reloading it from
 * preferences so they see the last write.
 */
package app.extras;

import android.app.AlertDialog;
import android.content.Context;

import com.lib.valneria.R;
import com.lib.valneria.main;

import valneria.model.DataCycle;

import com.google.gson.Gson;

import app.extras.analytics.AnalyticsHelper;
import app.model.CycleList;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import app.util.AppPrefs;
import app.util.DateUtil;
import app.util.DialogUtil;

public class CycleNotice {
    
    /**
     * Run by the confirm listener after the due runs are recorded; the pass button never calls it.
     */
    public interface CycleCompleteCallback {
        public void onComplete();
    }
    
    
    /**
     * Missing or unparsable-to-null data becomes an empty list, so nothing is due and an empty
     * list is stored.
     */
    public static void checkCycleNotice(Context context, CycleCompleteCallback cb) {
        Gson jsonParser = new Gson();

        String json = AppPrefs.getString(context, "CycleDatas", "");
        CycleList dataCycles = jsonParser.fromJson(json, CycleList.class);
        List<DataCycle> noticeList = new ArrayList<DataCycle>();
        Date now = Calendar.getInstance().getTime();
        if (dataCycles == null)
            dataCycles = new CycleList();

        int number = 0;
        for (int i = 0; i < dataCycles.cycles.size(); i++) {
            DataCycle dc = dataCycles.cycles.get(i);
            if (dc==null) {
                // Null entries are removed in place and i steps back, so the element shifted into
                // slot i is still visited; the removal is saved along with the rest.
                dataCycles.cycles.remove(i);
                i--;
                continue;
            }

            Date sDate = DateUtil.parseDate(dc.Date);
            Date eDate = DateUtil.parseDate((dc.EndDate));
            int typeIndex = dc.Cycle;
            //沒有更新日期
            if (AppPrefs.isEmpty(dc.LastUpdateDate)) {
                // Setting LastUpdateDate to the day before Date makes the first loop pass land on
                // the start date itself: a start date D gives D minus one day, then D.
                Date lastDay = DateUtil.addDays(dc.Date, -1);
                dc.LastUpdateDate = new SimpleDateFormat("yyyy/MM/dd").format(lastDay);
            }

            else //有更新日期
            {
                // An update date that compareDates puts more than one unit before the start date
                // is reset the same way as an empty one.
                Date updateDate = DateUtil.parseDate(dc.LastUpdateDate);
                Date startDate = DateUtil.parseDate(dc.Date);
                long dresult = DateUtil.compareDates(updateDate.getTime(), startDate.getTime());
                if (dresult<-1) {
                    Date lastDay = DateUtil.addDays(dc.Date, -1);
                    dc.LastUpdateDate = new SimpleDateFormat("yyyy/MM/dd").format(lastDay);
                }
            }

            // Each pass steps one run forward. At most 100 runs per entry are recorded in one
            // check, and an exception ends only this entry.
            for (int j = 0; j < 100; j++) {
                try {
                    Date nextRun = null;
                    int result = -1;
                    String lastUpdateDate = dc.LastUpdateDate;
                    Date lastDate = DateUtil.parseDate(dc.LastUpdateDate);
                    // Before the start date the next run is always the following day
                    if (DateUtil.compareDates(sDate.getTime(), lastDate.getTime())>0) {
                        nextRun = DateUtil.addDays(lastUpdateDate, 1);
                    }
                    else {
                        // typeIndex picks the step: 0 daily, 1 monthly, 2 weekly, 3 yearly. Any
                        // other value leaves nextRun null, so the end-date compare throws and the
                        // catch ends this entry.
                        if (typeIndex == 0) {
                            nextRun = DateUtil.addDays(lastUpdateDate, 1);
                        }
                        else if (typeIndex == 1) {
                            nextRun = DateUtil.addMonths(lastUpdateDate, 1);
                        }
                        else if (typeIndex == 2) {
                            nextRun = DateUtil.addWeeks(lastUpdateDate, 1);
                        }
                        else if (typeIndex == 3) {
                            nextRun = DateUtil.addYears(lastUpdateDate, 1);
                        }
                    }

                    // A run past EndDate ends the entry without being recorded.
                    result = DateUtil.compareDates(nextRun.getTime(), eDate.getTime());
                    if (result > 0)
                        break;

                    // A run on or before now is due. LastUpdateDate moves to it and a clone is
                    // collected, so each notice keeps its own run date while dc keeps advancing.
                    result = DateUtil.compareDates(nextRun.getTime(), now.getTime());
                    if (result <= 0) {
                        dc.LastUpdateDate = new SimpleDateFormat("yyyy/MM/dd").format(nextRun);
                        number++;
                        noticeList.add((DataCycle) dc.clone());
                        dataCycles.cycles.set(i, dc);
                    }
                    else
                        break;
                    if (j==99)
                        break;
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                    break;
                }

            }

        }

        // Due entries stay due until a dialog can show them.
        if (number > 0 && !DialogUtil.canShowDialog(context))
            return;
        // Saving before the dialog means shown runs are not offered again, even when the user
        // passes.
        String s = jsonParser.toJson(dataCycles);
        AppPrefs.putString(context, "CycleDatas", s);

        if (number>0) {

            StringBuffer contents = new StringBuffer();
            // The header carries the count. Each line then shows run date, remark, the income
            // label for Type 2 or the expense label otherwise, the currency symbol and the amount.
            contents.append(String.format(context.getString(R.string.cycle_notice_msg1), number));
            contents.append("\n\n");
            for (int i = 0; i < noticeList.size(); i++) {
                DataCycle cycle = noticeList.get(i);
                String money = cycle.Type == 2 ? main.incomeLabel : main.expenseLabel;
                contents.append(String.format("[%s] %s : %s%s%s \n\n", cycle.LastUpdateDate, cycle.Remark, money, main.currencySymbol, cycle.Money));
            }

            // Checked again after building the text; returning here leaves the advanced dates
            // already saved.
            if (!DialogUtil.canShowDialog(context))
                return;


            AnalyticsHelper.logEvent(context, "首頁-提醒固定收支");
            // Not cancellable, so the user must choose either confirm or pass.
            new AlertDialog.Builder(context)
                    .setTitle(context.getString(R.string.title_cycle_pay))
                    .setMessage(contents.toString())
                    .setPositiveButton(context.getString(R.string.cycle_notice_btn_ok), new CycleNoticeConfirmListener(context, noticeList, cb))
                    .setNegativeButton(context.getString(R.string.cycle_notice_btn_pass), new CycleNoticePassListener(context))
                    .setCancelable(false)
                    .create().show();
        }
    }

    /**
     * Returns one more than the largest stored ID, ignoring IDs below 1. An empty list gives 2,
     * stored IDs 3 and 7 give 8, and any exception gives 1.
     */
    public static int getMaxCycleId(Context context) {

        Gson jsonParser = new Gson();
        String json = AppPrefs.getString(context, "CycleDatas", "");
        int maxId = 1;
        try {
            CycleList dataCycles = jsonParser.fromJson(json, CycleList.class);
            if (dataCycles == null)
                dataCycles = new CycleList();
            for (DataCycle dc : dataCycles.cycles) {
                if (dc.ID > maxId)
                    maxId = dc.ID;
            }
            maxId++;
        }
        catch (Exception ex) {
            maxId = 1;
        }


        return maxId;
    }

    /**
     * Returns the parsed list, or an empty one when nothing is stored or Gson throws
     * IllegalArgumentException; other exceptions propagate.
     */
    public ArrayList<DataCycle> loadCycles(Context context) {

        Gson jsonParser = new Gson();
        String json = AppPrefs.getString(context, "CycleDatas", "");
        try {
            CycleList dataCycles = jsonParser.fromJson(json, CycleList.class);
            if (dataCycles == null)
                dataCycles = new CycleList();
            return dataCycles.cycles;
        }
        catch (IllegalArgumentException ex) {
            CycleList dataCycles = new CycleList();
            return dataCycles.cycles;
        }
    }

    /**
     * With addNew the cycle is appended without any ID check. Otherwise the first entry with the
     * same ID is replaced; false means no ID matched and nothing was written.
     */
    public boolean saveCycle(Context context, DataCycle cycle, boolean addNew) {
        Gson jsonParser = new Gson();
        String json = AppPrefs.getString(context, "CycleDatas", "");
        CycleList dataCycles = jsonParser.fromJson(json, CycleList.class);
        if (dataCycles == null)
            dataCycles = new CycleList();

        boolean isOK = true;
        if (!addNew) {
            isOK = false;
            for (int i=0; i<dataCycles.cycles.size(); i++) {
                if (dataCycles.cycles.get(i).ID == cycle.ID) {
                    dataCycles.cycles.set(i, cycle);
                    isOK = true;
                    break;
                }
            }
        }
        else {
            dataCycles.cycles.add(cycle);
        }

        if (isOK) {
            AppPrefs.putString(context, "CycleDatas", jsonParser.toJson(dataCycles));
        }

        return isOK;
    }

    /**
     * Returns the first entry with a matching ID, or null when none matches or parsing throws. The
     * object comes from fresh parsing, so editing it changes nothing stored until saveCycle.
     */
    public DataCycle getCycleById(Context context, int id) {

        Gson jsonParser = new Gson();
        String json = AppPrefs.getString(context, "CycleDatas", "");
        try {
            CycleList dataCycles = jsonParser.fromJson(json, CycleList.class);
            if (dataCycles == null)
                dataCycles = new CycleList();
            for (DataCycle dc :dataCycles.cycles) {
                if (dc.ID==id)
                    return dc;
            }
            return null;
        }
        catch (Exception ex) {
            return null;
        }
    }

    public static List<String> getCycleTitles(Context context){
        List<String> cycleTitles = new ArrayList<>();
        cycleTitles.add(context.getString(R.string.title_cycle1));
        cycleTitles.add(context.getString(R.string.title_cycle2));
        cycleTitles.add(context.getString(R.string.title_cycle3));
        cycleTitles.add(context.getString(R.string.title_cycle4));
        return cycleTitles;
    }
}
