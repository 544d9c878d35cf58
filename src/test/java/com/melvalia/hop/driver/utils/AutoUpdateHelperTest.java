/*
 * Tests the update check that the login screen runs against a JSON document on the test backend,
 * plus AutoUpdateHelper's image loading and its fare, amount and date helpers. Tests write the
 * document with PUT before opening LoginActivity, then wait for the dialog with the expected
 * title; every activity opened is kept in launched so tearDown can take it down before the backend
 * stops. The document's keys pick the case: an optional prompt at version 11 stays hidden while
 * one at 12 shows, force_update with a required prompt finishes the activity on either button, and
 * alert with a block prompt wins over any update and cannot be dismissed.
 */
package com.melvalia.hop.driver.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.melvalia.hop.driver.AppHost;
import com.melvalia.hop.driver.LoginActivity;
import com.melvalia.hop.driver.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.PicassoProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;

import javax.imageio.ImageIO;

@RunWith(RobolectricTestRunner.class)
public class AutoUpdateHelperTest {
    private static final String LINK = "https://play.google.example/store/apps/details?id=com.melvalia.hop.driver";
    private final List<ActivityController<LoginActivity>> launched = new ArrayList<>();

    @Before
    public void setUp() {
        AppHost.startBackend();
    }

    @After
    public void tearDown() {
        for (ActivityController<LoginActivity> c : launched)
            c.pause().stop().destroy();
        AppHost.stopBackend();
    }

    /**
     * Writes the JSON body with the given method and fails the test unless the backend answers
     * 200.
     */
    private static void send(String method, String path, String json) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(AppHost.backend.baseUrl() + path).openConnection();
        c.setRequestMethod(method);
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(json.getBytes(StandardCharsets.UTF_8));
        }
        assertEquals(200, c.getResponseCode());
    }

    private static void putUpdateDocument(String json) throws IOException {
        send("PUT", "/AutoUpdate/android.json", json);
    }

    /**
     * Builds a prompt object with the given title and version and a fixed message "m".
     */
    private static String prompt(String title, int version) {
        return "{\"title\":\"" + title + "\",\"message\":\"m\",\"version\":" + version + "}";
    }

    /** Opens the login screen and waits for the update dialog titled title. */
    private LoginActivity loginShowing(String title) {
        launched.add(Robolectric.buildActivity(LoginActivity.class).setup());
        AppHost.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && title.equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString()));
        // Returns the activity just added, the one whose dialog was awaited.
        return launched.get(launched.size() - 1).get();
    }

    /**
     * Always returns true so it can sit inside a waitFor condition and move the clock forward on
     * every poll.
     */
    private static boolean advanced(long ms) {
        AppHost.advance(Duration.ofMillis(ms));
        return true;
    }

    private static void click(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // Idling the main looper runs whatever the button's handler posted before the test goes
        // on.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void optionalUpdateShownOnlyBelowInstalledVersionAndCanBeDismissed() throws Exception {
        putUpdateDocument("{\"optional\":" + prompt("Same version", 11) + "}");
        launched.add(Robolectric.buildActivity(LoginActivity.class).setup());
        // Waiting for the first fetch ensures this launch read the version 11 document before it
        // is replaced with a version 12 one.
        AppHost.waitFor(() -> AppHost.backend.requests().contains("GET /AutoUpdate/android.json"));
        putUpdateDocument("{\"app_link\":\"" + LINK + "\",\"optional\":" + prompt("Update available", 12) + "}");
        LoginActivity activity = loginShowing("Update available");
        for (Dialog d : ShadowDialog.getShownDialogs())
            assertFalse(d instanceof AlertDialog && "Same version".equals(shadowOf((AlertDialog) d).getTitle().toString()));
        click(DialogInterface.BUTTON_NEGATIVE);
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        // Dismissing an optional update leaves the login screen running.
        assertFalse(activity.isFinishing());
    }

    @Test
    public void forcedUpdateOpensStoreLinkOrClosesApp() throws Exception {
        putUpdateDocument("{\"force_update\":true,\"app_link\":\"" + LINK + "\",\"required\":" + prompt("Update required", 12) + "}");
        LoginActivity first = loginShowing("Update required");
        click(DialogInterface.BUTTON_NEGATIVE);
        // With a forced update the negative button finishes the activity and starts nothing.
        assertTrue(first.isFinishing());
        assertEquals(null, AppHost.nextStarted());

        LoginActivity second = loginShowing("Update required");
        click(DialogInterface.BUTTON_POSITIVE);
        Intent store = AppHost.nextStarted();
        // The positive button opens app_link with ACTION_VIEW and also finishes the activity.
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals(LINK, store.getDataString());
        assertTrue(second.isFinishing());
    }

    @Test
    public void alertBeatsUpdateWithBlockingDialogThatFinishes() throws Exception {
        putUpdateDocument("{\"alert\":true,\"force_update\":true,\"block\":" + prompt("Service paused", 0)
                + ",\"required\":" + prompt("Update required", 12) + "}");
        LoginActivity activity = loginShowing("Service paused");
        // A block dialog has no visible negative button, and back does not dismiss it; only the
        // positive button, which finishes the activity, closes it.
        assertFalse(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).isShown());
        ShadowAlertDialog.getLatestAlertDialog().onBackPressed();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        click(DialogInterface.BUTTON_POSITIVE);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void avatarFromBackendLoadsIntoImageView() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A blank 7 by 5 image is used so the decoded bitmap's size proves it came from this
        // upload.
        ImageIO.write(new BufferedImage(7, 5, BufferedImage.TYPE_INT_RGB), "png", png);
        String id = AppHost.backend.user("driver@hop.example").get("ID").getAsString();
        send("POST", "/api/userpod/UploadUserAvtar", "{\"Id\":\"" + id + "\",\"Base64Image\":\""
                + Base64.getEncoder().encodeToString(png.toByteArray()) + "\"}");
        // The upload endpoint stores the image and records its address in the user's
        // LargeAvatarUrl field.
        String url = AppHost.backend.user("driver@hop.example").get("LargeAvatarUrl").getAsString();
        // The host's part (as in AppHost.launch), with a Picasso of this test's application.
        Robolectric.setupContentProvider(PicassoProvider.class);
        ReflectionHelpers.setStaticField(Picasso.class, "singleton", null);
        ImageView view = new ImageView(RuntimeEnvironment.getApplication());
        AutoUpdateHelper.loadImageFromUrl(url, view, R.drawable.user, true);
        // Picasso hands finished images over in batches, after 200 ms on its own looper's clock.
        AppHost.waitFor(() -> advanced(100) && view.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth() == 7);
        assertEquals(5, ((BitmapDrawable) view.getDrawable()).getBitmap().getHeight());
    }

    @Test
    public void fareAmountAndDateRules() throws Exception {
        // The first call yields exactly the third argument, 300, while doubling the first argument
        // to 10000 yields 500.
        assertEquals(300, AutoUpdateHelper.calculateMinimumFare(5000, 40, 300, 10), 0);
        assertEquals(500, AutoUpdateHelper.calculateMinimumFare(10000, 40, 300, 10), 0);
        assertEquals(255, AutoUpdateHelper.calculateTotalFare(2500, 40, 100, 10, 30), 0);
        assertEquals("5.00", AutoUpdateHelper.formatAmount(5));
        // Amounts always show two decimals, so 5 becomes "5.00" and 1234.567 rounds to "1234.57".
        assertEquals("1234.57", AutoUpdateHelper.formatAmount(1234.567));
        assertEquals("1988-04-12", AutoUpdateHelper.toIsoDate("1988-04-12T00:00:00"));
        // A timestamp is turned into day-month-year order, while a bare date without time comes
        // back unchanged.
        assertEquals("12-04-1988", AutoUpdateHelper.toDayMonthYear("1988-04-12T23:59:59"));
        assertEquals("1988-04-12", AutoUpdateHelper.toDayMonthYear("1988-04-12"));

        // Afternoon times keep their hour, so a time taken 90 s ago is 90 s old at any hour.
        String afternoon = "16/12/2026 15:30:00";
        assertEquals(afternoon, AutoUpdateHelper.slashDateTimeFormat.format(AutoUpdateHelper.slashDateTimeFormat.parse(afternoon)));
        SimpleDateFormat utc = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        // The test formats the time in UTC, so getTimeDifference must read it as UTC; 90 s ago
        // must give 90000 ms or more, with under 10 s allowed for the run.
        long age = AutoUpdateHelper.getTimeDifference(utc.format(new Date(System.currentTimeMillis() - 90000)));
        assertTrue(String.valueOf(age), age >= 90000 && age < 100000);
    }
}
