/*
 * Runs the whole start path as one test. It starts the backend, launches the splash with a
 * launcher intent, then launches every activity the app starts, in turn, until none is pending,
 * and finally takes a screenshot of the front activity. The backend is stopped in finally even
 * when a launch fails.
 */
package com.melvalia.hop.driver;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.time.Duration;

/**
 * Starts the app (README: start command): Robolectric creates UIApplication and launches
 * SplashActivity as the launcher would, against the backend stand-in on this machine, follows the
 * app's own navigation, writes target/screen.png and prints the activity in front.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppLauncher {
    @Test
    public void start() throws Exception {
        AppHost.startBackend();
        try {
            Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
            Activity front = AppHost.launch(SplashActivity.class, launcher);
            // 4 s of looper time lets the splash's timed work run.
            AppHost.advance(Duration.ofSeconds(4));
            // Each launched screen gets 1 s to start the next; the loop ends once nextStarted
            // yields null.
            for (Intent next; (next = AppHost.nextStarted()) != null; ) {
                front = AppHost.launch(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next);
                AppHost.advance(Duration.ofSeconds(1));
            }
            // Real time for network threads first, then one looper second to show their results
            // before the screenshot.
            Thread.sleep(1000);
            AppHost.advance(Duration.ofSeconds(1));
            File png = new File("target/screen.png");
            AppHost.screenshot(front, png);
            System.out.println("In front: " + front.getClass().getName() + " (screenshot: " + png.getAbsolutePath() + ")");
        } finally {
            AppHost.stopBackend();
        }
    }
}
