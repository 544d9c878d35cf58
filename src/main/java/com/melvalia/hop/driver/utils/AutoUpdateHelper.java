/*
 * Static helpers for a driver app. checkForUpdates reads an update record from Firebase Realtime
 * Database once. Depending on the record's alert and force flags and the installed version code,
 * it shows a blocking notice or an update prompt through the shared currentDialog. Other methods
 * compute fares from distance and rates, convert date strings between fixed patterns, start or
 * stop GPSLocationService, create image files and their FileProvider URIs, load images with
 * Picasso and set window flags. The static date formatters are shared by every caller, and errors
 * are mostly caught and either logged through logException or ignored, so callers get a fallback
 * value.
 */
package com.melvalia.hop.driver.utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.core.content.FileProvider;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.messaging.FirebaseMessaging;
import com.melvalia.hop.driver.R;
import com.melvalia.hop.driver.fcmlistener.FcmPreferences;
import com.melvalia.hop.driver.model.AutoUpdateDataModel;
import com.melvalia.hop.driver.model.AutoUpdateModel;
import com.melvalia.hop.driver.notifications.ActivityTracker;
import com.melvalia.hop.driver.services.GPSLocationService;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.yarolegovich.lovelydialog.LovelyStandardDialog;

import h8.e0_2;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class AutoUpdateHelper {
    /**
     * Database path read by checkForUpdates; the record stored there must map onto
     * AutoUpdateModel.
     */
    static final String updatePath = "AutoUpdate/android";
    public static final SimpleDateFormat dayMonthYearFormat = new SimpleDateFormat("dd-MM-yyyy");
    public static final SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd");
    /**
     * Source pattern parsed by toIsoDate, toDayMonthYear and reformatDateTime; this is the only
     * formatter here with an explicit locale, the others use the default one.
     */
    public static final SimpleDateFormat isoDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss", Locale.ENGLISH);
    /**
     * Uses the same pattern as getCurrentUtcTime, so getTimeDifference can parse both its input
     * and the current time with one layout.
     */
    public static final SimpleDateFormat slashDateTimeFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
    public static int requestTimeout = 10000;
    /**
     * Evaluated once when the class loads; setFullScreen picks its branch from it.
     */
    public static final boolean fullScreenSupported = isApi21OrLater();
    /**
     * Holds the most recently shown update dialog so checkForUpdates can dismiss it before showing
     * another; the button listeners also dismiss through this field rather than a local reference.
     */
    private static LovelyStandardDialog currentDialog = null;
    /**
     * Subfolder name used by createImageFile on both API paths.
     */
    private static String imageFolderName = "AcmeImage";

    /**
     * Non-cancelable notice with a single close button that dismisses it and finishes the
     * activity, so the user cannot continue past it. Any exception while building or showing the
     * dialog is printed and otherwise ignored.
     */
    private static void showBlockingUpdateDialog(final AutoUpdateDataModel data, final Activity activity) {
        try {
            currentDialog = new LovelyStandardDialog(activity, LovelyStandardDialog.ButtonLayout.HORIZONTAL)
                    .setIcon(R.drawable.ic_info_outline_white_24dp)
                    .setTopColorRes(R.color.colorPrimary)
                    .setButtonsColorRes(R.color.colorPrimary)
                    .setCancelable(false)
                    .setMessage(data.getMessage())
                    .setTitle(data.getTitle());
            currentDialog.setPositiveButton(R.string.dialog_close_button_title,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            currentDialog.dismiss();
                            activity.finish();
                        }
                    });
            currentDialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The positive button opens link with ACTION_VIEW and then finishes the activity.
     * blockingUpdate selects the negative button: true makes it a close button that also finishes
     * the activity, false makes it dismiss only, so the activity stays usable. checkForUpdates
     * passes isForce_update(), which is true on the required branch and false on the optional one.
     */
    private static void showUpdateDialog(final AutoUpdateDataModel data, final String link, final boolean blockingUpdate, final Activity activity) {
        try {
            currentDialog = new LovelyStandardDialog(activity, LovelyStandardDialog.ButtonLayout.HORIZONTAL)
                    .setIcon(R.drawable.ic_info_outline_white_24dp)
                    .setNegativeButtonColorRes(R.color.dark_gray)
                    .setTopColorRes(R.color.colorPrimary)
                    .setButtonsColorRes(R.color.colorPrimary)
                    .setCancelable(false)
                    .setMessage(data.getMessage())
                    .setTitle(data.getTitle());
            currentDialog.setPositiveButton(R.string.dialog_positive_button_title,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            currentDialog.dismiss();
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                            // NEW_TASK lets whatever handles link start in its own task.
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            activity.startActivity(intent);
                            activity.finish();
                        }
                    });

            if (blockingUpdate) {
                currentDialog.setNegativeButton(R.string.dialog_close_button_title,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                currentDialog.dismiss();
                                activity.finish();
                            }
                        });
            } else {
                currentDialog.setNegativeButton(R.string.dialog_negative_button_title,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                currentDialog.dismiss();
                            }
                        });
            }
            currentDialog.show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    private static boolean isApi21OrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    /**
     * Sums the two rates, multiplies by milage, divides by 1000, then floors the result at min.
     * Example: milage 2500, perKm 40 and access 10 give 2500 * 50 / 1000 = 125; with min 150 the
     * result is 150, with min 100 it is 125.
     */
    public static double calculateMinimumFare(double milage, double perKm, double min, double access) {
        double fare = (milage * (perKm + access)) / 1000;
        double _fare = fare * 100.0 / 100.0;

        if (_fare > min)
            return _fare;

        return min;
    }

    /**
     * Access is charged per km like perKm, as in calculateMinimumFare. Each unit of waitingTime
     * adds 1. Example: milage 2500, perKm 40, access 10, base 100, waitingTime 30 gives
     * 100 + 125 + 30 = 255.
     */
    public static double calculateTotalFare(double milage, double perKm, double base, double access, int waitingTime) {
        double fare = (milage * (perKm + access)) / 1000;
        double waitingCharge = 1 * waitingTime;
        return base + fare + waitingCharge;
    }

    /**
     * Subscribes to or unsubscribes from the "AndroidLogin" FCM topic; any exception thrown here
     * is swallowed.
     */
    public static void setLoginTopicSubscribed(boolean status) {
        try {
            if (status) {
                FirebaseMessaging.getInstance().subscribeToTopic("AndroidLogin");
            } else {
                FirebaseMessaging.getInstance().unsubscribeFromTopic("AndroidLogin");
            }
        } catch (Exception ex) {
        }
    }

    public static void logMessage(String msg) {
    }

    /**
     * Always prints two decimals and at least one integer digit, with no grouping, and rounds with
     * DecimalFormat's default HALF_EVEN mode: 5 becomes "5.00" and 1234.567 becomes "1234.57".
     */
    public static String formatAmount(double fare) {
        DecimalFormat decimalFormat = new DecimalFormat("####0.00");
        return decimalFormat.format(fare);
    }

    /**
     * Keeps only the date part of a yyyy-MM-dd'T'HH:mm:ss string. parse reads from the start of
     * the string, so trailing text after the seconds is ignored. Input that fails to parse is
     * returned unchanged rather than throwing.
     */
    public static String toIsoDate(String val) {
        try {
            Date isoDate = isoDateTimeFormat.parse(val);
            return isoDateFormat.format(isoDate);
        } catch (ParseException ex) {
            return val;
        }
    }

    /**
     * Same parse as toIsoDate, written out as dd-MM-yyyy.
     */
    public static String toDayMonthYear(String val) {
        try {
            Date isoDate = isoDateTimeFormat.parse(val);
            return dayMonthYearFormat.format(isoDate);
        } catch (ParseException ex) {
            return val;
        }
    }

    /**
     * Generalises the two methods above to any output format. The parse and the format each use
     * their formatter's own time zone, so with default zones the clock time is passed through
     * unchanged.
     */
    public static String reformatDateTime(String utcDateTime, SimpleDateFormat format) {
        try {
            Date isoDate = isoDateTimeFormat.parse(utcDateTime);
            return format.format(isoDate);
        } catch (ParseException ex) {
            return utcDateTime;
        }
    }

    public static void launchAppOrStore(Context context) {
        if (ActivityTracker.hasStartedActivity()) {
            return;
        }

        final String appPackageName = context.getPackageName();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(appPackageName);
        if (intent == null) {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + appPackageName));
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Checks isServiceRunning first, so the start is sent only when GPSLocationService is not
     * already listed.
     */
    public static void startLocationService(Context context) {
        if (!isServiceRunning(GPSLocationService.class, context)) {
            context.startService(new Intent(context, GPSLocationService.class));
        }
    }

    /**
     * The stop is sent only when the service is listed as running.
     */
    public static void stopLocationService(Context context) {
        if (isServiceRunning(GPSLocationService.class, context)) {
            context.stopService(new Intent(context, GPSLocationService.class));
        }
    }

    /**
     * Names the file PIC_ plus a timestamp down to the second. On API 29 and later, createTempFile
     * adds its own random part to the name inside the app's external pictures subfolder. Earlier
     * versions use the fixed name in a folder at the root of external storage, creating the folder
     * if absent; createNewFile leaves an existing file of that name in place, and it is still
     * returned.
     */
    public static File createImageFile(Context context) throws IOException {
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        String name = "PIC_" + timeStamp;

        File res = null;
        if (isApi29OrLater()) {
            res = File.createTempFile(name, ".jpg",
                    context.getExternalFilesDir(Environment.DIRECTORY_PICTURES + File.separator + imageFolderName));
        } else {
            File storageDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath()
                    + File.separator + imageFolderName);
            if (!storageDir.exists()) storageDir.mkdirs();
            res = new File(storageDir, name + ".jpg");
            res.createNewFile();
        }

        return res;
    }

    /**
     * Reads updatePath once and first dismisses any dialog already shown. Alert takes precedence
     * over force_update, which takes precedence over the optional entry. The required and optional
     * branches prompt only when getVersionCode is below that entry's version: installed 12 against
     * version 14 shows the prompt, while 14 or more returns silently. A missing record does
     * nothing, and any exception in the branch is swallowed.
     */
    public static void checkForUpdates(final Activity activity) {
        com.google.firebase.database.FirebaseDatabase.getInstance().getReference(updatePath).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                AutoUpdateModel data;
                if (snapshot.exists()) {
                    data = snapshot.getValue(AutoUpdateModel.class);
                    try {
                        if (currentDialog != null) {
                            currentDialog.dismiss();
                        }

                        if (data.isAlert()) {
                            showBlockingUpdateDialog(data.getBlock(), activity);
                        } else if (data.isForce_update()) {
                            AutoUpdateDataModel required = data.getRequired();
                            if (AutoUpdateHelper.getVersionCode(activity.getApplicationContext()) >= required
                                    .getVersion()) {
                                return;
                            }
                            showUpdateDialog(required, data.getApp_link(), data.isForce_update(), activity);
                        } else {
                            AutoUpdateDataModel optional = data.getOptional();
                            if (AutoUpdateHelper.getVersionCode(activity.getApplicationContext()) >= optional
                                    .getVersion()) {
                                return;
                            }
                            showUpdateDialog(optional, data.getApp_link(), data.isForce_update(), activity);
                        }
                    } catch (Exception ignored) {
                    }
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
                // Read failures are only printed; no dialog is shown.
                System.out.println("databaseError :: " + databaseError.getMessage());
            }
        });
    }

    /**
     * Returns 1 when the package lookup fails, after logging the exception.
     */
    public static int getVersionCode(Context context) {
        Integer code = 1;
        try {
            PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            code = pInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            AutoUpdateHelper.logException(e);
        }
        return code;
    }

    /**
     * Returns the stack trace text prefixed with "Acme Driver::". The e0_2.I call is wrapped, so a
     * failure there does not stop the message from being built.
     */
    public static String logException(Exception ex) {
        try {
            e0_2.I(ex);
        } catch (Exception exInn) {
        }

        String exMessage = Log.getStackTraceString(ex);
        exMessage = "Acme Driver::" + exMessage;
        logMessage(exMessage + "");
        return exMessage;
    }

    /**
     * Counts whole seconds since startTime, given in epoch milliseconds. Integer division
     * truncates, so 2999 ms gives 2, and a future startTime gives a negative value.
     */
    public static long elapsedSeconds(long startTime) {
        long now = Calendar.getInstance().getTimeInMillis();
        return (now - startTime) / DateUtils.SECOND_IN_MILLIS;
    }

    /**
     * Returns the milliseconds from refsDateUtc to now. Both values are parsed with
     * slashDateTimeFormat, so refsDateUtc must be dd/MM/yyyy HH:mm:ss in UTC to line up with
     * getCurrentUtcTime. Both are whole seconds, so the result is a multiple of 1000. A parse
     * failure, including a null current time, is logged and yields 0.
     */
    public static long getTimeDifference(String refsDateUtc) {
        long difference = 0;
        try {

            String nowUtc = getCurrentUtcTime();

            Date refDate = slashDateTimeFormat.parse(refsDateUtc);
            Date now = slashDateTimeFormat.parse(nowUtc);

            difference = now.getTime() - refDate.getTime();

        } catch (Exception ex) {
            AutoUpdateHelper.logException(ex);
        }
        return difference;
    }

    public static String getFcmToken(Context context) {
        return FcmPreferences.getToken(context);
    }

    /**
     * Uses a fresh formatter so that setting UTC here leaves the shared slashDateTimeFormat
     * unchanged; returns null if formatting fails.
     */
    public static String getCurrentUtcTime() {
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
            sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
            return sdf.format(new Date());
        } catch (Exception ex) {
            AutoUpdateHelper.logException(ex);
            return null;
        }
    }

    /**
     * The authority comes from R.string.authority and must match a FileProvider declared for the
     * app. photoFile must lie in one of that provider's configured paths, or getUriForFile throws
     * IllegalArgumentException.
     */
    public static Uri getFileUri(Context context, File photoFile) {
        return FileProvider.getUriForFile(context,
                context.getString(R.string.authority), photoFile);
    }

    /**
     * Prefixes the installed versionName with "v"; any Throwable leaves the default "v1.0".
     */
    public static String getVersionLabel(Activity activity) {
        String res = "v1.0";
        try {
            res = "v" + activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
        } catch (Throwable e) {
        }
        return res;
    }

    /**
     * On API 21 and later the status and navigation bars become translucent, the screen is kept on
     * and the navigation bar is hidden. Older versions only get FLAG_FULLSCREEN, without
     * keep-screen-on.
     */
    public static void setFullScreen(Window window) {
        if (fullScreenSupported) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS
                    | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION
                    | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else {
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    public static boolean isApi29OrLater() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }

    /**
     * Matches by fully qualified class name against the running services that ActivityManager
     * reports; Integer.MAX_VALUE removes the count limit.
     */
    public static boolean isServiceRunning(Class<?> serviceClass, Context context) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo service : manager.getRunningServices(Integer.MAX_VALUE)) {
            if (serviceClass.getName().equals(service.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    /**
     * True when the active network is connected or still connecting, so a link that is coming up
     * already counts; no active network gives false.
     */
    public static boolean isNetworkAvailable(final Context context) {
        final ConnectivityManager connectivityManager = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE));
        final NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    /**
     * bypassCache skips both reading and writing Picasso's memory cache and the HTTP disk cache.
     * The placeholder shows while loading and also on error.
     */
    public static void loadImageFromUri(Uri uri, ImageView dest, int placeholder, boolean bypassCache) {
        if (bypassCache) {
            com.squareup.picasso.Picasso.get().load(uri)
                    .placeholder(placeholder)
                    .error(placeholder)
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE)
                    .into(dest);
        } else {
            com.squareup.picasso.Picasso.get().load(uri)
                    .placeholder(placeholder)
                    .error(placeholder)
                    .into(dest);
        }
    }

    /**
     * String variant of loadImageFromUri with the same cache and placeholder rules.
     */
    public static void loadImageFromUrl(String uri, ImageView dest, int placeholder, boolean bypassCache) {
        if (bypassCache) {
            com.squareup.picasso.Picasso.get().load(uri)
                    .placeholder(placeholder)
                    .error(placeholder)
                    .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE)
                    .networkPolicy(NetworkPolicy.NO_CACHE, NetworkPolicy.NO_STORE)
                    .into(dest);
        } else {
            com.squareup.picasso.Picasso.get().load(uri)
                    .placeholder(placeholder)
                    .error(placeholder)
                    .into(dest);
        }
    }
}
