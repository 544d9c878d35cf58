/*
 * Turns a latitude and longitude into readable address text on a new background thread, using the
 * platform Geocoder with the device's default locale, and hands the result to the caller's
 * Handler. Only the first match is used: its address lines and country name become the address
 * text and its feature name becomes the name. The reply is built and sent in a finally block, so
 * the handler gets a message even when nothing is found or the lookup throws. The Bundle carries
 * the keys "address", "latitude", "longitude" and "name".
 */
package com.melvalia.hop.driver.utils;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class AddressResolver {

    private static final String TAG = "LocationAddress";

    /**
     * Returns at once after starting the thread. The result arrives later as a Message handled on
     * the thread that owns the given handler.
     */
    public void resolveAddress(final double latitude, final double longitude, final Context context, final Handler handler) {
        Thread thread = new Thread() {
            public void run() {
                // Stays null unless a match is found; the finally block then puts in the fallback
                // text.
                String result = null;
                String name = "";
                Geocoder geocoder = new Geocoder(context, Locale.getDefault());
                try {
                    // Asks for at most one match. The call blocks until the lookup finishes, which
                    // is why it runs on the worker thread and not on the caller's.
                    List<Address> list = geocoder.getFromLocation(latitude, longitude, 1);
                    // A null or empty list leaves result null and name empty, so the fallback text
                    // is sent.
                    if (list != null && list.size() > 0) {
                        Address address = list.get(0);
                        // all address lines joined, then the country name; a single line is sent alone
                        StringBuilder sb = new StringBuilder();

                        // Example with index 2: "L0, L1, L2, " followed by the country name; with
                        // index 0 only line 0 is used and no country is added.
                        int cnt = address.getMaxAddressLineIndex();
                        if (cnt > 0) {
                            for (int i = 0; i <= cnt; i++) {
                                sb.append(i == cnt ? address.getAddressLine(i) : address.getAddressLine(i) + ", ");
                            }
                            sb.append(", ").append(address.getCountryName());
                        } else {
                            sb.append(address.getAddressLine(0));
                        }
                        result = sb.toString();
                        name = address.getFeatureName();
                    }
                } catch (IOException e) {
                    // Only IOException is caught here. Any other exception still runs the finally
                    // block and then leaves run().
                    Log.e(TAG, "Unable connect to Geocoder", e);
                } finally {
                    Message message = Message.obtain();
                    message.setTarget(handler);
                    if (result == null) {
                        result = "Unable to get address for this lat-long.";
                    }

                    // what is 1 for both a found address and the fallback. A receiver can tell
                    // them apart only by the address text.
                    message.what = 1;
                    Bundle bundle = new Bundle();
                    bundle.putString("address", result);
                    bundle.putDouble("latitude", latitude);
                    bundle.putDouble("longitude", longitude);
                    bundle.putString("name", name);
                    message.setData(bundle);
                    // Queues the message on the target handler's queue.
                    message.sendToTarget();
                }
            }
        };
        thread.start();
    }
}
