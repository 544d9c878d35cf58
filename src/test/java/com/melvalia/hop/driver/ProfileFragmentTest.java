/*
 * Robolectric tests of the profile screen. They check that it is filled from the stored session
 * and validated before any request. They also cover choosing an avatar from the gallery through
 * the crop activity, uploading and saving it, the handling of a server error, and a refused
 * e-mail. setUp pauses the Choreographer and starts the backend. Most tests log in a driver
 * without a large avatar, so the profile is the first screen. Saving invokes the activity's static
 * saveItem menu item, and backend request counts show which calls were made.
 */
package com.melvalia.hop.driver;

import static com.melvalia.hop.driver.MainActivityTest.alertMessage;
import static com.melvalia.hop.driver.MainActivityTest.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.appcompat.view.menu.MenuItemImpl;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import com.google.gson.JsonObject;
import com.melvalia.hop.driver.model.UserModel;
import com.melvalia.hop.driver.utils.SessionPreferences;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.sun.net.httpserver.HttpServer;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import app.payment.ProfileFragment;

@RunWith(RobolectricTestRunner.class)
public class ProfileFragmentTest {
    private MainActivity activity;
    private View screen;

    @Before
    public void setUp() {
        ShadowChoreographer.setPaused(true);
        AppHost.startBackend();
    }

    /** The seeded driver has no large avatar yet, so the profile is the first screen. */
    private void launchWithoutAvatar() throws IOException {
        MainActivityTest.logIn(false);
        // screen is the first fragment's root view, captured once. field and every later lookup
        // search inside it.
        activity = MainActivityTest.launchLoggedIn();
        screen = top(activity).getView();
    }

    @After
    public void tearDown() {
        AppHost.stopBackend();
        ShadowChoreographer.setPaused(false);
    }

    private EditText field(int id) {
        return screen.findViewById(id);
    }

    /**
     * saveItem is a static field read through the class, so it is whichever item MainActivity last
     * stored there. Invoking it runs the same path as tapping save.
     */
    private void save() {
        ((MenuItemImpl) MainActivity.saveItem).invoke();
    }

    private long served(String path) {
        // This counts every logged request whose text contains path, so upload and update calls
        // can be counted separately.
        return AppHost.backend.requests().stream().filter(r -> r.contains(path)).count();
    }

    /** Taps the picture, picks a photo from the gallery and crops it. */
    private void pickAndCrop() throws IOException {
        // Item 1 of the picture dialog must open the gallery, since the next intent started for a
        // result has to be ACTION_GET_CONTENT.
        screen.findViewById(R.id.profileLayout).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());

        // A 1200 by 800 blue PNG in the cache directory serves as the picked photo. Its 3:2 shape
        // against the later 512 by 512 check shows that cropping and scaling happened.
        Bitmap photo = Bitmap.createBitmap(1200, 800, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        File file = new File(activity.getCacheDir(), "photo.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Returning the file's Uri as the gallery result must make the fragment start the cropper
        // with CROP_IMAGE_ACTIVITY_REQUEST_CODE.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        ShadowActivity.IntentForResult crop = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE, crop.requestCode);
        // The cropper really runs on that intent, and its result code and intent are handed back,
        // so the fragment receives a genuinely cropped image.
        CropImageActivity cropper = AppHost.launch(CropImageActivity.class, crop.intent);
        shadowOf(activity).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
    }

    @Test
    public void profileIsFilledFromTheSessionAndCheckedBeforeSaving() throws IOException {
        launchWithoutAvatar();
        assertEquals("Sam", field(R.id.firstName).getText().toString());
        assertEquals("Okoro", field(R.id.lastName).getText().toString());
        assertEquals("driver@hop.example", field(R.id.email).getText().toString());
        assertEquals("12-04-1988", field(R.id.dtpDOB).getText().toString());
        assertEquals("0712345678", field(R.id.txtMobileNumber).getText().toString());
        assertFalse(field(R.id.txtMobileNumber).isEnabled());
        assertEquals("Sedan", ((TextView) screen.findViewById(R.id.lblTypeName)).getText().toString());
        assertTrue(((RadioButton) screen.findViewById(R.id.rdbMale)).isChecked());

        // A single space must be refused like an empty first name.
        field(R.id.firstName).setText(" ");
        save();
        assertEquals(activity.getString(R.string.signup_err_firstname), alertMessage());
        field(R.id.firstName).setText("Samuel");
        field(R.id.lastName).setText("");
        save();
        assertEquals(activity.getString(R.string.signup_err_lastname), alertMessage());
        field(R.id.lastName).setText("Okoro");
        field(R.id.email).setText("sam@hop");
        save();
        assertEquals(activity.getString(R.string.email_validation_error), alertMessage());
        // With the e-mail cleared, the message expected is the avatar one, since this driver has
        // no avatar and none was picked.
        field(R.id.email).setText("");
        save();
        assertEquals(activity.getString(R.string.signup_err_avatar), alertMessage());
        // One round of frames runs before the check that neither an update nor an upload request
        // was sent.
        AppHost.waitForFrames(() -> true);
        assertTrue(AppHost.backend.requests().stream().noneMatch(r -> r.contains("UpdateProfile") || r.contains("Avtar")));
    }

    @Test
    public void avatarFromTheGalleryIsCroppedScaledUploadedAndSavedAgainAlsoAfterAnotherScreen() throws Exception {
        launchWithoutAvatar();
        field(R.id.firstName).setText("Samuel");
        pickAndCrop();

        save();
        AppHost.waitForFrames(() -> "Your profile has been updated.".equals(alertMessage()));
        JsonObject stored = AppHost.backend.user("driver@hop.example");
        assertEquals("Samuel", stored.get("FirstName").getAsString());
        String avatarUrl = stored.get("LargeAvatarUrl").getAsString();
        UserModel user = new SessionPreferences(activity).getUser();
        assertEquals("Samuel Okoro", user.getFullName());
        assertEquals(avatarUrl, user.getLargeAvatarUrl());
        // The uploaded file is fetched from the stored URL. inJustDecodeBounds makes the decode
        // fill only the width and height.
        byte[] uploaded = new OkHttpClient().newCall(new Request.Builder().url(avatarUrl).build()).execute().body().bytes();
        BitmapFactory.Options size = new BitmapFactory.Options();
        size.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(uploaded, 0, uploaded.length, size);
        // The first two bytes are the JPEG marker, so the picked PNG reaches the server re-encoded
        // as JPEG and scaled to 512 by 512.
        assertTrue(uploaded[0] == (byte) 0xFF && uploaded[1] == (byte) 0xD8); // JPEG
        assertEquals(512, size.outWidth);
        assertEquals(512, size.outHeight);

        // A second save keeps the uploaded picture and sends the fields only.
        save();
        // The second save needs no new crop, so UpdateProfile reaches 2 while uploads stay at 1.
        AppHost.waitForFrames(() -> served("UpdateProfile") == 2);
        assertEquals(1, served("UploadUserAvtar"));

        // After another screen and back, a new crop still reaches the profile and is uploaded.
        MainActivityTest.select(activity, R.id.nav_help);
        // After the help screen and back, the profile must again be the top fragment and must
        // still receive a new crop result.
        activity.onBackPressed();
        AppHost.waitForFrames(() -> top(activity) instanceof ProfileFragment);
        pickAndCrop();
        save();
        AppHost.waitForFrames(() -> served("UploadUserAvtar") == 2 && served("UpdateProfile") == 3);
        String newUrl = AppHost.backend.user("driver@hop.example").get("LargeAvatarUrl").getAsString();
        assertFalse(newUrl.equals(avatarUrl));
        // The session is checked inside a wait because it may update a frame or more after the
        // server does.
        AppHost.waitForFrames(() -> newUrl.equals(new SessionPreferences(activity).getUser().getLargeAvatarUrl()));

        ((DrawerLayout) activity.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START, false);
        // The drawer is opened without animation; its header name must show the updated full name.
        TextView name = activity.findViewById(R.id.txtUsername);
        assertEquals("Samuel Okoro", name.getText().toString());
    }

    @Test
    public void aServerErrorOnTheAvatarUploadClosesTheLoadingDialogAndSavingAgainWorks() throws Exception {
        launchWithoutAvatar();
        pickAndCrop();
        // Port 0 lets the system choose a free loopback port. Every path on this server answers
        // 500 with a short text body.
        HttpServer failing = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        failing.createContext("/", exchange -> {
            byte[] page = "Internal Server Error".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(500, page.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(page);
            }
        });
        failing.start();
        System.setProperty("hop.api.base", "http://127.0.0.1:" + failing.getAddress().getPort());
        try {
            save();
            // The loading dialog must be showing right after save and must close once the 500
            // reply comes back.
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            AppHost.waitForFrames(() -> !ShadowDialog.getLatestDialog().isShowing());
        } finally {
            // The failing server is stopped and the base URL pointed back at the backend even if
            // an assertion fails, so the next save reaches the real backend.
            failing.stop(0);
            System.setProperty("hop.api.base", AppHost.backend.baseUrl());
        }
        save();
        AppHost.waitForFrames(() -> "Your profile has been updated.".equals(alertMessage()));
        // Only one upload is logged, because the failed attempt went to the other server, whose
        // requests the backend never sees.
        assertEquals(1, served("UploadUserAvtar"));
    }

    @Test
    public void choosingTheShownProfileAgainInTheDrawerStillTakesTheCroppedPicture() throws Exception {
        launchWithoutAvatar();
        // The profile already shown is selected again in the drawer; a crop made afterwards must
        // still reach the fragment that is shown.
        MainActivityTest.select(activity, R.id.nav_my_profile);
        pickAndCrop();
        save();
        AppHost.waitForFrames(() -> "Your profile has been updated.".equals(alertMessage()));
        assertEquals(1, served("UploadUserAvtar"));
    }

    @Test
    public void profileWithAnAvatarSavesTheFieldsOnlyAndKeepsTheSessionWhenRefused() throws IOException {
        // Here the driver already has an avatar, so saving sends the fields without a new upload.
        activity = MainActivityTest.launchMain();
        MainActivityTest.select(activity, R.id.nav_my_profile);
        screen = top(activity).getView();
        // The e-mail belongs to another account. The server refuses it, and the session must keep
        // the old address.
        field(R.id.email).setText("rider@hop.example");
        save();
        AppHost.waitForFrames(() -> "This e-mail is used by another account.".equals(alertMessage()));
        assertEquals("driver@hop.example", new SessionPreferences(activity).getUser().getEmail());
        field(R.id.email).setText("sam@hop.example");
        save();
        AppHost.waitForFrames(() -> "Your profile has been updated.".equals(alertMessage()));
        assertEquals("sam@hop.example", new SessionPreferences(activity).getUser().getEmail());
        assertEquals(1, served("UploadUserAvtar")); // the one made before login
    }
}
