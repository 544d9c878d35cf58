/*
 * Four ways to start an activity, which differ in whether the current screen is finished and
 * whether the task's back stack is cleared. Each wraps its work in a Runnable and hands it to
 * onMainThread. That runs it at once on the main thread, or posts it there from any other thread.
 */
package com.melvalia.hop.driver.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

/**
 * Screen changes. Callers include network callbacks, so each runs on the main thread.
 */
public class NavigationUtils {

    /**
     * Opens the screen and finishes the current one.
     */
    public static void navigate(final Activity activity, final Class<?> target) {
        onMainThread(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(new Intent(activity, target));
                // Finished after startActivity, so the back key does not return to this screen.
                activity.finish();
            }
        });
    }

    /**
     * Opens the screen as the only one of a new task (after sign-out, logout or completed login).
     */
    public static void navigateTo(final Context context, final Class<?> target) {
        onMainThread(new Runnable() {
            @Override
            public void run() {
                // NEW_TASK lets a non-Activity context such as the application start an activity.
                // With CLEAR_TASK, every activity already in that task is finished first.
                context.startActivity(new Intent(context, target)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
            }
        });
    }

    /**
     * Opens the screen on top of the current one, which stays on the back stack.
     */
    public static void openActivity(final Context context, final Class<?> target) {
        onMainThread(new Runnable() {
            @Override
            public void run() {
                context.startActivity(new Intent(context, target));
            }
        });
    }

    /**
     * Opens the screen as the only one of a new task and finishes the current one.
     */
    public static void openActivityAndClearTask(final Activity activity, final Class<?> target) {
        onMainThread(new Runnable() {
            @Override
            public void run() {
                activity.startActivity(new Intent(activity, target)
                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
                activity.finish();
            }
        });
    }

    private static void onMainThread(Runnable runnable) {
        // Comparing loopers tells whether the caller is on the main thread. A posted runnable runs
        // later, after the caller has returned.
        if (Looper.myLooper() == Looper.getMainLooper())
            runnable.run();
        else
            new Handler(Looper.getMainLooper()).post(runnable);
    }
}
