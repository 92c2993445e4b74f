/*
 * Application subclass that keeps itself as a static instance and counts started activities to
 * tell when the whole app leaves the foreground and comes back. On return it stores the seconds
 * away in main.idleTime and posts lifecycle events on RxBus, so subscribers can react to a resume
 * after idling.
 */
package com.lib.valneria;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;

import com.hwangjr.rxbus.RxBus;

import valneria.config.event.LifeCycleEvent;

public class App extends Application {

    /** Seconds away after which coming back counts as returning from idle (the lock shows again). */
    public static final long IDLE_SECONDS = 60;

    /**
     * Set in onCreate, so getInstance and getContext return null only before the application
     * object is created.
     */
    private static App instance;

    /**
     * Number of activities between onStart and onStop. The platform starts the next activity
     * before stopping the previous one, so switching screens never lets this reach 0.
     */
    private int startedActivities;
    /**
     * elapsedRealtime when the count fell to 0; 0 while in front or before the first start.
     */
    private long backgroundSince;

    public static App getInstance() {
        return instance;
    }

    public static Context getContext() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        registerActivityLifecycleCallbacks(new LifeCycleWatcher());
    }

    /**
     * Posts START on the bus whenever the app comes to the front, and RESUME_IDLE too when it was
     * away for IDLE_SECONDS or more. main.idleTime holds the seconds it was away.
     */
    private class LifeCycleWatcher implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityStarted(Activity activity) {
            // Only the change from 0 to 1 counts as coming to the front; later starts just raise
            // the count.
            if (startedActivities++ > 0) {
                return;
            }
            // Integer division truncates to whole seconds: 90,500 ms away gives idleTime 90, which
            // is at least IDLE_SECONDS, so RESUME_IDLE follows START. At first launch
            // backgroundSince is 0, which gives 0.
            main.idleTime = backgroundSince == 0 ? 0 : (SystemClock.elapsedRealtime() - backgroundSince) / 1000;
            backgroundSince = 0;
            RxBus.get().post(LifeCycleEvent.START);
            if (main.idleTime >= IDLE_SECONDS) {
                RxBus.get().post(LifeCycleEvent.RESUME_IDLE);
            }
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Reaching 0 means no activity of the app is visible any more.
            if (--startedActivities == 0) {
                backgroundSince = SystemClock.elapsedRealtime();
            }
        }

        @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) { }
        @Override public void onActivityResumed(Activity activity) { }
        @Override public void onActivityPaused(Activity activity) { }
        @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) { }
        @Override public void onActivityDestroyed(Activity activity) { }
    }
}
