/*
 * Combines the Play services connection callbacks, connection-failure listener and fused location
 * listener with the operations a location host exposes: configuring the shared LocationRequest,
 * starting and stopping updates, reading the last location and rebuilding the API client.
 * BaseLocationFragment implements it.
 */
package app.location;

import android.location.Location;
import android.location.LocationManager;

import androidx.annotation.NonNull;

import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;

public interface LocationController extends GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {
    /**
     * These mirror the LocationRequest priority values.
     */
    int BALANCED_POWER_ACCURACY = LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY;
    int HIGH_ACCURACY           = LocationRequest.PRIORITY_HIGH_ACCURACY;
    int LOW_POWER               = LocationRequest.PRIORITY_LOW_POWER;
    int NO_POWER                = LocationRequest.PRIORITY_NO_POWER;

    /**
     * BaseLocationFragment reports LOCATION_SETTING_ERROR when the settings dialog is cancelled,
     * and GOOGLE_PLAY_SERVICE_ERROR when the Play services dialog is cancelled after a stored
     * connection failure.
     */
    enum ErrorType {
        GOOGLE_PLAY_SERVICE_ERROR,
        LOCATION_SETTING_ERROR;
    }

    void onLocationReceived(Location location);
    void startUpdates();
    void stopUpdates();
    /**
     * May return null if no provider has a fix.
     */
    Location getLastLocation();
    void onLocationFound(Location location);
    /**
     * In BaseLocationFragment, each setter also rechecks location settings, restarting updates on
     * success.
     */
    void setInterval(long msDelay);
    void setFastestInterval(long msDelay);
    void setNumUpdates(int numUpdates);
    void setMaxWaitTime(long msDelay);
    void buildApiClient(@NonNull Api<? extends Api.ApiOptions.NotRequiredOptions> api);
    void buildApiClientFromArray(@NonNull Api<? extends Api.ApiOptions.NotRequiredOptions>[] api);
    LocationManager getLocationManager();
    LocationRequest getLocationRequest();
    GoogleApiClient getApiClient();
    GoogleApiAvailability getApiAvailability();
    boolean isLocationAvailable();
}
