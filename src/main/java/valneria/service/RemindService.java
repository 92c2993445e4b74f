/*
 * Schedules and delivers the daily reminder. startAlarm and stopAlarm both build their
 * PendingIntent through remindIntent, so cancel matches the alarm that setRepeating registered.
 * When the alarm fires, onStartCommand posts one notification that opens the app's launch activity
 * and then stops the service. The service keeps no state between starts and cannot be bound.
 */
package valneria.service;

import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import androidx.core.app.NotificationCompat;

import com.lib.valneria.R;

import java.util.Calendar;

/**
 * The daily bookkeeping reminder (setting "keyNotify"): startAlarm repeats an alarm each day at
 * 21:00 that starts this service with ACTION_REMIND, which posts the reminder notification.
 * A start without that action (HomeActivity starts it plainly) does nothing.
 */
public class RemindService extends Service {

    public static final String ACTION_REMIND = "com.lib.valneria.REMIND";
    private static final String CHANNEL = "remind";
    private static final int HOUR = 21;

    public static void startAlarm(Context context) {
        Calendar at = Calendar.getInstance();
        at.set(Calendar.HOUR_OF_DAY, HOUR);
        at.set(Calendar.MINUTE, 0);
        at.set(Calendar.SECOND, 0);
        // If 21:00 today has already passed, or is this very second, the first trigger moves to
        // tomorrow; called at 22:15, the alarm first fires at 21:00 the next day and then every 24
        // hours.
        if (at.getTimeInMillis() <= System.currentTimeMillis()) at.add(Calendar.DAY_OF_MONTH, 1);
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.setRepeating(AlarmManager.RTC_WAKEUP, at.getTimeInMillis(), AlarmManager.INTERVAL_DAY, remindIntent(context));
    }

    public static void stopAlarm(Context context) {
        AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        am.cancel(remindIntent(context));
    }

    private static PendingIntent remindIntent(Context context) {
        Intent intent = new Intent(context, RemindService.class).setAction(ACTION_REMIND);
        // The same request code 0 and the same action give the same PendingIntent on every call,
        // which lets stopAlarm cancel it and makes a repeated startAlarm replace the earlier alarm
        // rather than add a second one.
        return PendingIntent.getService(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null && ACTION_REMIND.equals(intent.getAction())) {
            NotificationManager nm = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            // Channels exist only from Android O; creating a channel that already exists does
            // nothing, so this can safely run on every reminder.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                nm.createNotificationChannel(new NotificationChannel(CHANNEL, getString(R.string.remind_title),
                        NotificationManager.IMPORTANCE_DEFAULT));
            }
            PendingIntent open = PendingIntent.getActivity(this, 0, getPackageManager().getLaunchIntentForPackage(getPackageName()),
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            // The fixed id 1 makes a new reminder replace one still showing instead of stacking.
            nm.notify(1, new NotificationCompat.Builder(this, CHANNEL)
                    .setSmallIcon(R.drawable.k99)
                    .setContentTitle(getString(R.string.remind_title))
                    .setContentText(getString(R.string.remind_text))
                    .setContentIntent(open)
                    .setAutoCancel(true)
                    .build());
        }
        // The service stops after every start, reminder or not, and START_NOT_STICKY keeps the
        // system from restarting it later with a null intent.
        stopSelf(startId);
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
