/*
 * Static helpers shared by the Robolectric tests and AppLauncher. startBackend and stopBackend
 * bracket a test: they set and clear the system property the app is pointed at, and keep the
 * server in backend for tests to inspect. launch, logIn and followNext start activities with the
 * content provider set up first, and nextStarted reads the intents the app sends. waitFor is the
 * loop every wait builds on: idle the main looper, test the condition, sleep, and fail at the
 * deadline.
 */
package com.melvalia.hop.driver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.google.firebase.messaging.FcmBroadcastProcessor;
import com.squareup.picasso.PicassoProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import backend.BackendServer;

/**
 * Does the host's part under Robolectric: runs the backend stand-in on this machine and points the
 * app at it, launches activities as Android would, starts the activities the app asks for, lets
 * background work finish and takes screenshots.
 */
public final class AppHost {
    /**
     * Null until startBackend and again after stopBackend; tests read requests and stored users
     * from it.
     */
    public static BackendServer backend;

    public static BackendServer startBackend() {
        // The base URL is read back from the started server and placed in hop.api.base before any
        // activity is launched.
        backend = BackendServer.start(0);
        System.setProperty("hop.api.base", backend.baseUrl());
        return backend;
    }

    public static void stopBackend() {
        // The property is cleared before stopping, and stop is skipped when no server was started,
        // so tearDown still completes after a failed setUp.
        System.clearProperty("hop.api.base");
        if (backend != null)
            backend.stop();
        backend = null;
    }

    public static <T extends Activity> T launch(Class<T> activityClass, Intent intent) {
        // Android creates the manifest's content providers at process start; Robolectric leaves it to the host.
        Robolectric.setupContentProvider(PicassoProvider.class);
        // setup takes the activity from create through resume and makes it visible, so the
        // returned activity is on screen.
        return Robolectric.buildActivity(activityClass, intent).setup().get();
    }

    /**
     * Signs in on the login screen as a person would; answers the intent of the screen the app asks
     * for next. The login screen is then stopped (destroyed if it finished itself) as Android would.
     */
    public static Intent logIn(String email, String password) {
        Robolectric.setupContentProvider(PicassoProvider.class);
        // LoginActivity is built from an empty Intent, then LoginActivityTest.signIn fills in and
        // submits the form.
        ActivityController<LoginActivity> login = Robolectric.buildActivity(LoginActivity.class, new Intent()).setup();
        LoginActivityTest.signIn(login.get(), email, password);
        Intent next = LoginActivityTest.waitForNext();
        // Paused and stopped only once the next intent exists, as when a new screen covers it.
        login.pause().stop();
        if (login.get().isFinishing())
            login.destroy();
        return next;
    }

    /**
     * Delivers a push as Play services does: a RECEIVE broadcast to the app, which Firebase's
     * receiver passes on, on its own thread, to the messaging service that Robolectric binds
     * through the manifest's intent filter. Waits until handled says the push was handled.
     */
    public static void push(String body, BooleanSupplier handled) {
        FcmBroadcastProcessor.reset(); // its static connection is bound to an earlier test's application
        // Set only for this delivery and cleared in finally, even if the wait fails, so later
        // tests do not bind real services.
        System.setProperty("robolectric.bindRealServices", "true");
        try {
            RuntimeEnvironment.getApplication().sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE")
                    .setPackage(RuntimeEnvironment.getApplication().getPackageName()).putExtra("body", body));
            // Frames are advanced because handling may wait on delayed or animated work.
            waitForFrames(handled);
        } finally {
            System.clearProperty("robolectric.bindRealServices");
        }
    }

    /** Runs the main looper and background work until the condition holds (fails after 10 s). */
    public static void waitFor(BooleanSupplier condition) {
        // A wall-clock deadline of 10 s, however far the looper clock has moved.
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Runs messages already due, including results that background threads posted since
            // the last round.
            shadowOf(Looper.getMainLooper()).idle();
            // Tested after idling, so a condition that already holds costs one idle and no sleep;
            // waitFor(() -> true) is therefore a single idle.
            if (condition.getAsBoolean())
                return;
            if (System.currentTimeMillis() > end)
                throw new AssertionError("condition not met in time");
            try {
                // Gives background threads 20 ms of real time between rounds.
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /**
     * Like waitFor, but moves the main looper's clock on 20 ms per round, so layout passes and
     * animation frames run too (for screens whose spinners animate forever, with
     * ShadowChoreographer paused).
     */
    public static void waitForFrames(BooleanSupplier condition) {
        waitFor(() -> {
            // Each round moves the paused looper clock 20 ms and runs whatever falls due in it
            // before checking.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.getAsBoolean();
        });
    }

    /** Lets the app's timers run for the given time. */
    public static void advance(Duration duration) {
        // Runs everything posted with delays up to the given duration, such as a splash timer.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /** The intent of the activity the app asked for last, or null. */
    public static Intent nextStarted() {
        // Robolectric hands out each started intent once, so repeated calls walk through the
        // starts and end at null.
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** Starts the activity the app asked for, as Android would; fails if there is none. */
    @SuppressWarnings("unchecked")
    public static Activity followNext() throws ClassNotFoundException {
        Intent intent = nextStarted();
        if (intent == null)
            throw new AssertionError("no activity was started");
        // The class comes from the intent's explicit component; an intent without one throws
        // NullPointerException here.
        Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return launch(cls, intent);
    }

    public static void screenshot(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView().getRootView();
        // The root must already be laid out: a zero width or height makes createBitmap throw.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // Creates missing parent directories; the result is not checked.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG ignores the quality value, so the image is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
