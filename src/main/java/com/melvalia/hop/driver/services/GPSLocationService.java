/*
 * Runs as a background Android service that listens for network and GPS location fixes and, while
 * the stored driver is not offline, reports the driver's coordinates to a server. onCreate
 * registers for fixes from both providers. Each fix passes through onLocationChanged to
 * handleLocation, which decides whether to send it now or after a delay. LocationUpdateTask does
 * the sending: it serializes the coordinates with Gson and posts them asynchronously.
 * handleLocation and the timer callback share the last recorded coordinates and the single pending
 * CountDownTimer, and onDestroy unregisters the listener and cancels that timer.
 */
package com.melvalia.hop.driver.services;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.IBinder;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.melvalia.hop.driver.requestModel.AvailableDriverRequestModel;
import com.melvalia.hop.driver.utils.AutoUpdateHelper;
import com.melvalia.hop.driver.utils.SessionPreferences;
import com.melvalia.hop.driver.utils.TripPreferences;

import java.io.IOException;

import com.google.gson.Gson;
import network.ApiClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.Response;

/**
 * Receives location callbacks directly, as the LocationListener registered in onCreate; onBind
 * returns null, so the service is used only by starting it.
 */
public class GPSLocationService extends android.app.Service implements LocationListener {

    private Context context;
    private SessionPreferences sessionManager;
    private TripPreferences driverPreferences;
    private LocationManager locationManager;

    /**
     * Coordinates last recorded by handleLocation. They start at 0, so the first fix with both
     * values non-zero is sent at once, and they are updated even when no request went out because
     * the network was down.
     */
    private double lastLatitude = 0;
    private double lastLongitude = 0;
    /**
     * At most one delayed update is scheduled at a time, and null means none is. handleLocation
     * and the timer's own onFinish set and clear it.
     */
    private CountDownTimer pendingTimer = null;

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        sessionManager = new SessionPreferences(this);
        driverPreferences = new TripPreferences(context);

        // Obtained before the permission check, so onDestroy has it even when no updates were
        // registered.
        locationManager = (LocationManager) this.getApplicationContext().getSystemService(LOCATION_SERVICE);

        // Returns without registering only when both fine and coarse permission are denied; if
        // either one is granted, both providers are requested.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        // Minimum interval 5000 ms and minimum distance 0, so fixes are throttled by time alone;
        // both providers feed this same listener.
        locationManager.requestLocationUpdates("network", 5000, 0, this);
        locationManager.requestLocationUpdates("gps", 5000, 0, this);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters this listener from both providers and stops any delayed update, so no
        // request fires after the service is gone.
        locationManager.removeUpdates(this);
        if (pendingTimer != null) pendingTimer.cancel();
    }

    @Override
    public void onLocationChanged(Location location) {
        try {
            // A fix is dropped unless a user with driver details is stored and that driver is not
            // offline. Any exception here is swallowed, so the listener keeps receiving later
            // fixes.
            if (sessionManager != null && sessionManager.getUser() != null && sessionManager.getUser().getDriverDetail() != null) {
                if (!sessionManager.getUser().getDriverDetail().isOffline()) {
                    handleLocation(location, location.getProvider().equalsIgnoreCase("network") ? "network" : "gps");
                }
            }
        } catch (Exception e) {
            // ignore
        }
    }

    @Override
    public void onProviderDisabled(String provider) {

    }

    @Override
    public void onProviderEnabled(String provider) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }


    /**
     * Sends one coordinate pair to the server off the main thread. Each instance captures its
     * coordinates when it is constructed, so a later fix does not change a request already queued.
     */
    private class LocationUpdateTask extends AsyncTask<Void, Void, Void> implements DialogInterface.OnCancelListener {

        private double latitude = 0;
        private double longitude = 0;

        public LocationUpdateTask(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {

                // The last argument is true when the trip preferences hold accepted trip data.
                AvailableDriverRequestModel driverAvailableRequest = new AvailableDriverRequestModel(latitude, longitude, sessionManager.getUser().getID(), driverPreferences.getAcceptTripData() != null);
                Gson parser = new Gson();
                String driverAvailableJson = parser.toJson(driverAvailableRequest);
                AutoUpdateHelper.logMessage("GPSLocationService DriverAvailableTaskJson : " + driverAvailableJson);

                // The post is asynchronous, so doInBackground returns before any response arrives.
                // On success the callback closes the response body to release the connection, and
                // on failure it logs the exception.
                ApiClient.post("https://api.rideservice.example/api/driverpod/UpdateDriverLocation", driverAvailableJson, new Callback() {
                    @Override
                    public void onResponse(Response response) throws IOException {
                        response.body().close();
                    }

                    @Override
                    public void onFailure(Request call, IOException e) {
                        AutoUpdateHelper.logException(e);
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }


        @Override
        public void onCancel(DialogInterface dialog) {
            // Lets a dialog's cancellation cancel this task, interrupting it if it is running.
            this.cancel(true);
        }


        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
        }

    }

    /**
     * Worked example with the last recorded position at (10.0, 20.0): a fix at (10.1, 20.2)
     * changes both values, so it is sent at once and any pending timer is cancelled. A fix at
     * (10.0, 20.2) keeps the latitude, so if no timer is pending, one starts for requestTimeout ms
     * and then sends (10.0, 20.2).
     */
    private void handleLocation(Location location, String newLocationSource) {
        try {
            double latitude = location.getLatitude();
            double longitude = location.getLongitude();

            // both coordinates changed since the last update
            if (lastLatitude != latitude && lastLongitude != longitude) {

                // check if the network is available
                if (AutoUpdateHelper.isNetworkAvailable(context)) {
                    new LocationUpdateTask(latitude, longitude).execute();
                }

                // Recorded even when the network check failed, so the same coordinates will not
                // trigger another immediate send.
                lastLatitude = latitude;
                lastLongitude = longitude;

                // cancel any pending delayed update
                if (pendingTimer != null) {
                    // A direct send supersedes the delayed one, which would otherwise later send
                    // older coordinates.
                    pendingTimer.cancel();
                    pendingTimer = null;
                }

            } else {

                // at least one coordinate is unchanged since the last update
                // if there is no timed operation already in progress then perform one
                // otherwise let the current timer run
                if (pendingTimer == null) {
                    try {
                        // The interval equals the total duration, so only onFinish does work. A
                        // new timer is not started while one is pending, so repeated fixes with an
                        // unchanged coordinate cause at most one send per requestTimeout period.
                        pendingTimer = new CountDownTimer(AutoUpdateHelper.requestTimeout, AutoUpdateHelper.requestTimeout) {

                            @Override
                            public void onTick(long millisUntilFinished) {
                                //ignore
                            }

                            @Override
                            public void onFinish() {

                                // Cleared first, so the next fix with an unchanged coordinate can
                                // schedule a new timer.
                                pendingTimer = null;

                                // check if the network is available
                                if (AutoUpdateHelper.isNetworkAvailable(context)) {
                                    // Sends the coordinates captured when this timer was created,
                                    // not any newer fix that arrived in the meantime.
                                    new LocationUpdateTask(latitude, longitude).execute();
                                }

                                lastLatitude = latitude;
                                lastLongitude = longitude;
                            }
                        }.start();
                    } catch (Exception e) {
                        AutoUpdateHelper.logException(e);
                    }
                }
            }
        } catch (Exception e) {
            AutoUpdateHelper.logException(e);
        }
    }

}
