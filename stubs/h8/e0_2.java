// Stand-in for an unidentified crash and analytics SDK whose entry class the app calls h8.e0_2.
// Kept in memory and written to the log only; it sends nothing over the network.
// Members keep the names the app calls: w = init with an app id, b = set a user tag,
// I = report a caught exception.
package h8;

import android.content.Context;
import android.util.Log;

import java.util.LinkedHashMap;
import java.util.Map;

public final class e0_2 {

    private static final String TAG = "PushSdk";
    private static Context appContext;
    private static String appId;
    private static final Map<String, String> tags = new LinkedHashMap<>();

    private e0_2() {
    }

    /** Init: remembers the application context and the app id. */
    public static synchronized void w(Context context, String id) {
        appContext = context.getApplicationContext();
        appId = id;
        Log.i(TAG, "init app id " + id + " for " + appContext.getPackageName());
    }

    /** Sets the user tag key to value; a null value removes the tag. */
    public static synchronized void b(String key, String value) {
        if (value == null) {
            tags.remove(key);
        } else {
            tags.put(key, value);
        }
        Log.i(TAG, "tag " + key + "=" + value + (appId == null ? " (before init)" : ""));
    }

    /** Reports a caught exception, with the current tags for context. */
    public static synchronized void I(Throwable error) {
        Log.e(TAG, "exception reported for app id " + appId + ", tags " + tags, error);
    }
}
