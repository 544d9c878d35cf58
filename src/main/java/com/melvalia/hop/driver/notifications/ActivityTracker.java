/*
 * Counts how many activities are currently started and resumed, using static counters shared
 * across the whole process that the lifecycle callbacks raise and lower. Other code polls these
 * counters to learn whether any screen is started or in the foreground. The counts stay correct
 * only if the instance receives every start/stop and resume/pause pair. A stop that arrives
 * without its start would push a counter below zero.
 */
package com.melvalia.hop.driver.notifications;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public class ActivityTracker implements Application.ActivityLifecycleCallbacks {
    private static int resumedActivityCount = 0;
    private static int startedActivityCount = 0;

    /**
     * True only while at least one activity sits between onResume and onPause.
     */
    public static boolean hasResumedActivity() {
        return resumedActivityCount > 0;
    }

    /**
     * MyOpenReceiver reads this to decide whether a notification tap should launch the app or only
     * dismiss the notification.
     */
    public static boolean hasStartedActivity() {
        return startedActivityCount > 0;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        startedActivityCount++;
    }

    @Override
    public void onActivityStopped(Activity activity) {
        startedActivityCount--;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        resumedActivityCount++;
    }

    @Override
    public void onActivityPaused(Activity activity) {
        resumedActivityCount--;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
