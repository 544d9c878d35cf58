package com.melvalia.hop.driver.utils;

import android.os.Build;

/**
 * Wrappers over Build.VERSION.SDK_INT, the level of the device the app runs on; each fixed method
 * equals isAtLeastApi(n) with its own n.
 */
public class SdkVersionChecks {
    /**
     * Checks if the device's Android API level is at least 3.
     *
     * @return True if the API level is 3 or higher, false otherwise.
     */
    public static boolean isAtLeastApi3() {
        return Build.VERSION.SDK_INT >= 3;
    }

    /**
     * Checks if the device's Android API level is at least 4.
     *
     * @return True if the API level is 4 or higher, false otherwise.
     */
    public static boolean isAtLeastApi4() {
        return Build.VERSION.SDK_INT >= 4;
    }

    /**
     * Checks if the device's Android API level is at least 5.
     *
     * @return True if the API level is 5 or higher, false otherwise.
     */
    public static boolean isAtLeastApi5() {
        return Build.VERSION.SDK_INT >= 5;
    }

    /**
     * Checks if the device's Android API level is at least 8.
     *
     * @return True if the API level is 8 or higher, false otherwise.
     */
    public static boolean isAtLeastApi8() {
        return Build.VERSION.SDK_INT >= 8;
    }

    /**
     * Checks if the device's Android API level is at least 9.
     *
     * @return True if the API level is 9 or higher, false otherwise.
     */
    public static boolean isAtLeastApi9() {
        return Build.VERSION.SDK_INT >= 9;
    }

    /**
     * Checks if the device's Android API level is at least 11.
     *
     * @return True if the API level is 11 or higher, false otherwise.
     */
    public static boolean isAtLeastApi11() {
        return Build.VERSION.SDK_INT >= 11;
    }

    /**
     * Checks if the device's Android API level is at least 13.
     *
     * @return True if the API level is 13 or higher, false otherwise.
     */
    public static boolean isAtLeastApi13() {
        return Build.VERSION.SDK_INT >= 13;
    }

    /**
     * Checks if the device's Android API level is at least 14.
     *
     * @return True if the API level is 14 or higher, false otherwise.
     */
    public static boolean isAtLeastApi14() {
        return Build.VERSION.SDK_INT >= 14;
    }

    /**
     * Checks if the device's Android API level is at least 16.
     *
     * @return True if the API level is 16 or higher, false otherwise.
     */
    public static boolean isAtLeastApi16() {
        return Build.VERSION.SDK_INT >= 16;
    }

    /**
     * Checks if the device's Android API level is at least 17.
     *
     * @return True if the API level is 17 or higher, false otherwise.
     */
    public static boolean isAtLeastApi17() {
        return Build.VERSION.SDK_INT >= 17;
    }

    /**
     * Checks if the device's Android API level is at least 18.
     *
     * @return True if the API level is 18 or higher, false otherwise.
     */
    public static boolean isAtLeastApi18() {
        return Build.VERSION.SDK_INT >= 18;
    }

    /**
     * Checks if the device's Android API level is at least 19.
     *
     * @return True if the API level is 19 or higher, false otherwise.
     */
    public static boolean isAtLeastApi19() {
        return Build.VERSION.SDK_INT >= 19;
    }

    /**
     * Checks if the device's Android API level is at least 21.
     *
     * @return True if the API level is 21 or higher, false otherwise.
     */
    public static boolean isAtLeastApi21() {
        return Build.VERSION.SDK_INT >= 21;
    }

    /**
     * Checks if the device's Android API level is at least "apiLevel".
     *
     * @return True if the API is at least "apiLevel", false otherwise.
     */
    public static boolean isAtLeastApi(int apiLevel) {

        // Inclusive: apiLevel 21 on a level-21 device gives true; 0 or a negative level always
        // gives true.
        return Build.VERSION.SDK_INT >= apiLevel;
    }
}
