package app.location;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;

import java.util.Random;

/**
 * Base fragment that ties a GoogleApiClient, a LocationRequest and Android's LocationManager
 * together. A successful settings check leads to permission checks, then to location updates or a
 * last-known location. Subclasses receive results by overriding the empty callbacks below. The
 * attached context is cast to Activity and FragmentActivity, so it must be a FragmentActivity.
 */
public abstract class BaseLocationFragment extends Fragment implements LocationFragmentListener {

    /** Used to check Google Play services availability and to show its error dialogs. */
    private GoogleApiAvailability apiAvailability;

    /** An reference to this Fragment's parent container. */
    protected Context activityContext;

    /** Google API client. */
    private GoogleApiClient apiClient;

    /** Object used to interact with Android's location manager. */
    private LocationManager locationManager;

    /** The configuration for requesting a set of locations. */
    private LocationRequest locationRequest;

    /** The last error that occurred that can possibly be fixed by showing an error dialog. */
    private ConnectionResult lastConnectionResult;

    /** Whether or not the fragment is currently requesting location updates. */
    private boolean requestingUpdates;

    /** Request codes for the permission requests, the settings resolution and the Play services resolution. */
    private final int FINE_PERMISSION_REQUEST_CODE = 250;
    private final int COARSE_PERMISSION_REQUEST_CODE = 251;
    private final int BOTH_PERMISSIONS_REQUEST_CODE = 252;
    /**
     * SETTINGS_REQUEST_CODE and PLAY_SERVICES_REQUEST_CODE are matched in onActivityResult and the
     * other three in onRequestPermissionsResult, so all five must stay distinct.
     */
    private final int SETTINGS_REQUEST_CODE = 253;
    private final int PERMISSIONS_RETRY_REQUEST_CODE = 254;
    private final int PLAY_SERVICES_REQUEST_CODE = 255;

    /**
     * Replaces the client with one that always includes the LocationServices API plus the given
     * one. enableAutoManage gets a random id from 0 to Integer.MAX_VALUE - 1, and the attached
     * context must be a FragmentActivity or the cast throws.
     */
    @Override
    public void buildApiClient(@NonNull Api<? extends Api.ApiOptions.NotRequiredOptions> api) {
        // Kill the previous API client if one exists
        if (this.apiClient != null) this.apiClient.disconnect();

        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(activityContext);
        builder = builder
                .addApi(LocationServices.API)
                .enableAutoManage((FragmentActivity) activityContext, new Random().nextInt(Integer.MAX_VALUE), this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this);

        // Names are compared ignoring case; an API named like LocationServices.API is skipped so
        // it is not added twice.
        if(!api.getName().equalsIgnoreCase(LocationServices.API.getName()))
            builder.addApi(api);

        this.apiClient = builder.build();

        if (!isLocationAvailable())
            this.apiClient.connect();
    }

    /**
     * Same as buildApiClient, but for several APIs. An empty array leaves a client with only the
     * LocationServices API; a null element throws at getName().
     */
    @Override
    public void buildApiClientFromArray(@NonNull Api<? extends Api.ApiOptions.NotRequiredOptions>[] apiArray) {
        // Kill the previous API client if one exists
        if (this.apiClient != null) this.apiClient.disconnect();

        GoogleApiClient.Builder builder = new GoogleApiClient.Builder(activityContext);
        builder = builder
                .addApi(LocationServices.API)
                .enableAutoManage((FragmentActivity) activityContext, new Random().nextInt(Integer.MAX_VALUE), this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this);
        for(Api api : apiArray) {
            if(!api.getName().equalsIgnoreCase(LocationServices.API.getName()))
                builder = builder.addApi(api);
        }
        this.apiClient = builder.build();

        if (!isLocationAvailable())
            this.apiClient.connect();
    }

    @Override
    public boolean isLocationAvailable() {
        // Both conditions are required, and isConnected() is not evaluated when Play services reports
        // anything but SUCCESS. apiClient must already exist, so this cannot run before onCreate.
        return this.apiAvailability.isGooglePlayServicesAvailable(activityContext) == ConnectionResult.SUCCESS
                && this.apiClient.isConnected();
    }

    @Override
    public GoogleApiClient getApiClient() {
        return apiClient;
    }

    @Override
    public GoogleApiAvailability getApiAvailability() {
        return apiAvailability;
    }

    @Override
    public void setInterval(long msDelay) {
        locationRequest.setInterval(msDelay);
        // Each setter re-runs the settings check, which removes running updates and, on SUCCESS,
        // requests them again with the changed LocationRequest.
        checkLocationSettings();
    }

    @Override
    public void setFastestInterval(long msDelay) {
        locationRequest.setFastestInterval(msDelay);
        checkLocationSettings();
    }

    @Override
    public void setNumUpdates(int numUpdates) {
        locationRequest.setNumUpdates(numUpdates);
        checkLocationSettings();
    }

    @Override
    public void setMaxWaitTime(long msDelay) {
        locationRequest.setMaxWaitTime(msDelay);
        checkLocationSettings();
    }

    @Override
    public LocationManager getLocationManager() {
        return locationManager;
    }

    @Override
    public LocationRequest getLocationRequest() {
        return locationRequest;
    }

    /**
     * The flag is set before startLocationRequest because that method branches on it; a second
     * call while already requesting does nothing.
     */
    @Override
    public void startUpdates() {
        if (!requestingUpdates) {
            requestingUpdates = true;
            startLocationRequest();
        }
    }

    /**
     * With requestingUpdates set, both fine and coarse permission must be granted before updates
     * are requested; otherwise only a last location is fetched. Permission requests here use
     * PERMISSIONS_RETRY_REQUEST_CODE, so their result resumes in onRequestPermissionsResult.
     */
    @SuppressLint("MissingPermission")
    private void startLocationRequest()  {
        if(requestingUpdates) {
            // Ask for both location permissions if either one is missing.
            if(ContextCompat.checkSelfPermission(activityContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(activityContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            {
                ActivityCompat.requestPermissions((Activity) activityContext,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, PERMISSIONS_RETRY_REQUEST_CODE);
            } else {
                LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, this);
                // Delivers a location through onLocationFound at once instead of waiting for the
                // first update.
                getLastLocation();
            }
        } else if(ContextCompat.checkSelfPermission(activityContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                && ContextCompat.checkSelfPermission(activityContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            getLastLocation();
        } else {
            ActivityCompat.requestPermissions((Activity) activityContext,
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, PERMISSIONS_RETRY_REQUEST_CODE);
        }
    }

    @Override
    public void stopUpdates() {
        // Clearing the flag also stops later settings checks from requesting updates again.
        if (requestingUpdates) {
            requestingUpdates = false;
            LocationServices.FusedLocationApi.removeLocationUpdates(apiClient, this);
        }
    }

    /**
     * Tries the fused provider first and falls back to LocationManager. Returns null when no
     * location is known, and onLocationFound is only called for a non-null result. Missing
     * permissions trigger a request whose granted result calls this method again.
     */
    @Override
    public Location getLastLocation() {
        Location location = null;
        if(isLocationAvailable()) {
            location = LocationServices.FusedLocationApi.getLastLocation(apiClient);
        }

        if (location == null) {
            // Fall back to the location manager, requesting any missing permissions.
            if(ContextCompat.checkSelfPermission(activityContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(activityContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED)
            {
                // The result of this request is handled under BOTH_PERMISSIONS_REQUEST_CODE.
                ActivityCompat.requestPermissions((Activity) activityContext,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, BOTH_PERMISSIONS_REQUEST_CODE);
            } else {
                Location gpsLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                Location networkLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

                // Use whichever of the two is newer
                long gpsLocationTime = 0;
                if (null != gpsLocation) { gpsLocationTime = gpsLocation.getTime(); }
                long networkLocationTime = 0;
                if (null != networkLocation) { networkLocationTime = networkLocation.getTime(); }

                // A missing fix counts as time 0, and a tie goes to the network fix. Example: GPS
                // at 1000 ms and network at 1500 ms gives -500, so the network fix is used.
                if ( 0 < gpsLocationTime - networkLocationTime ) {
                    location = gpsLocation;
                }
                else {
                    location = networkLocation;
                }
            }

            // When coarse is granted but fine is not, fine alone is requested with
            // FINE_PERMISSION_REQUEST_CODE.
            if(ContextCompat.checkSelfPermission(activityContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(activityContext, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions((Activity) activityContext,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, FINE_PERMISSION_REQUEST_CODE);
            } else if (location == null && ContextCompat.checkSelfPermission(activityContext, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
                //get the location by gps when no fix was chosen above and fine is granted
                location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            }

            // When neither permission is granted, coarse alone is requested with
            // COARSE_PERMISSION_REQUEST_CODE.
            if(ContextCompat.checkSelfPermission(activityContext, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                    && ContextCompat.checkSelfPermission(activityContext, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions((Activity) activityContext,
                        new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, COARSE_PERMISSION_REQUEST_CODE);
            } else if (location == null) {
                //get the location by network when no fix was chosen above
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
        }
		
        if (location != null) {
            onLocationFound(location);
        }

        return location;
    }

    /**
     * Canceling a Play services error dialog reports the stored lastConnectionResult, which is
     * null once onConnected has run.
     */
    @Override
    public void onCancel(DialogInterface dialogInterface) {
        onErrorDialogDismissed(dialogInterface, this.lastConnectionResult);
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Cleared so that a later dialog cancel or PLAY_SERVICES_REQUEST_CODE result does not
        // report an error from before this connection.
        this.lastConnectionResult = null;
        // A successful settings check reaches startLocationRequest, which requests updates when
        // requestingUpdates is set.
        checkLocationSettings();
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        showConnectionError(connectionResult);
    }

    @Override
    public void onConnectionSuspended(int cause) {
        if (!this.apiClient.isConnected()) {
            this.apiClient.reconnect();
        }
    }

    @Override
    public void showConnectionError(ConnectionResult connectionResult) {
        // The result is stored even when no dialog is shown, so onCancel and onActivityResult can
        // report it. The dialog's outcome is matched against PLAY_SERVICES_REQUEST_CODE.
        this.lastConnectionResult = connectionResult;
        // Let Google Play services show its dialog when the user can fix the error
        if (apiAvailability.isUserResolvableError(connectionResult.getErrorCode())) {
            apiAvailability.getErrorDialog((Activity) activityContext, connectionResult.getErrorCode(),
                    PLAY_SERVICES_REQUEST_CODE, this).show();
        }
    }

    /**
     * Like showConnectionError, but with a caller-chosen request code. Codes other than
     * SETTINGS_REQUEST_CODE and PLAY_SERVICES_REQUEST_CODE are not acted on in onActivityResult.
     */
    @Override
    public void handleResolution(ConnectionResult connectionResult, int errorRequestCode) {
        this.lastConnectionResult = connectionResult;
        if (apiAvailability.isUserResolvableError(connectionResult.getErrorCode())) {
            apiAvailability.getErrorDialog((Activity) activityContext, connectionResult.getErrorCode(),
                    errorRequestCode, this).show();
        }
    }

    @Override
    public void onPermissionDenied(int requestCode, String[] permissions, int[] grantResults) {}

    @Override
    public void onErrorDialogDismissed(DialogInterface dialog, ConnectionResult lastConnectionResult) {}

    @Override
    public void onLocationError(int resultCode, ErrorType errorType, ConnectionResult connectionResult) {}

    @Override
    public void onLocationReceived(Location location) {}

    @Override
    public void onLocationFound(Location location) {}

    /**
     * Only SETTINGS_REQUEST_CODE and PLAY_SERVICES_REQUEST_CODE are handled; every result, handled
     * or not, is passed on to super afterwards.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        ConnectionResult connectionResult = null;
        ErrorType errorType;
        // Checking the result code from the resolvers used to request the user's device be used and the google
        // services be downloaded.
        switch(requestCode) {
            case SETTINGS_REQUEST_CODE:
                if (resultCode == Activity.RESULT_OK) {
                    if(!this.apiClient.isConnected())
                        this.apiClient.connect();
                    else  {
                        // Wait briefly before starting the location request
                        try {
                            Thread.sleep(500);
                            startLocationRequest();
                        } catch(InterruptedException e) {e.printStackTrace();}
                    }
                } else { // RESULT_CANCELLED
                    // Any result other than RESULT_OK, not only a cancel, is reported as
                    // LOCATION_SETTING_ERROR with a null connection result.
                    errorType = ErrorType.LOCATION_SETTING_ERROR;
                    onLocationError(resultCode, errorType, connectionResult);
                }

                break;
            case PLAY_SERVICES_REQUEST_CODE:
                if(resultCode == Activity.RESULT_OK) {
                    if (!this.apiClient.isConnected())
                        this.apiClient.connect();
                    else
                        startLocationRequest();
                } else { // Result.CANCELLED
                    // A cancel is reported only when a connection failure is still stored; after
                    // onConnected has cleared it, nothing is reported.
                    if(this.lastConnectionResult != null) {
                        errorType = ErrorType.GOOGLE_PLAY_SERVICE_ERROR;
                        onLocationError(resultCode, errorType, this.lastConnectionResult);
                    }
                }

                break;
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // activityContext must be set here because onCreate builds the client and the location
        // manager from it.
        this.activityContext = activity;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        this.activityContext = context;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        this.apiAvailability = GoogleApiAvailability.getInstance();
        // This first client has no enableAutoManage; buildApiClient and buildApiClientFromArray
        // replace it with one that does.
        this.apiClient = new GoogleApiClient.Builder(this.activityContext)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this).build();
        this.locationManager = (LocationManager) activityContext.getSystemService(Context.LOCATION_SERVICE);
        this.locationRequest = LocationRequest.create();

        // Pull the arguments from the fragment that indicate whether it should automatically request updates
        Bundle extras = getArguments();
        if (extras != null) {
            // A missing key, or no arguments at all, means true, so updates are requested unless
            // the argument is explicitly false.
            this.requestingUpdates = extras.getBoolean(LocationArgs.REQUEST_UPDATES_KEY, true);
        } else {
            this.requestingUpdates = true;
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        // Each periodic update goes to onLocationReceived, while last-known locations go to
        // onLocationFound.
        onLocationReceived(location);
    }

    /**
     * FINE and COARSE codes come from single-permission requests, so only index 0 is examined for
     * them.
     */
    @SuppressLint("MissingPermission")
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Handle the results of the location permission requests made by this fragment.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case FINE_PERMISSION_REQUEST_CODE:
                // Make sure the permission was granted
                if (permissions.length > 0 && permissions[0].equalsIgnoreCase(Manifest.permission.ACCESS_FINE_LOCATION)
                        && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Retry getting the last known location now that the permission is granted
                    getLastLocation();
                } else {
                    // Call the permission denied callback for the users to handle
                    onPermissionDenied(requestCode, permissions, grantResults);
                }

                break;
            case COARSE_PERMISSION_REQUEST_CODE:
                // Make sure the permission was granted
                if (permissions.length > 0 && permissions[0].equalsIgnoreCase(Manifest.permission.ACCESS_COARSE_LOCATION)
                        && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // Retry getting the last known location now that the permission is granted
                    getLastLocation();
                } else {
                    // Call the permission denied callback for the users to handle
                    onPermissionDenied(requestCode, permissions, grantResults);
                }

                break;
            case BOTH_PERMISSIONS_REQUEST_CODE:
                // Make sure the permission was granted
                if ((permissions.length > 0 && permissions[0].equalsIgnoreCase(Manifest.permission.ACCESS_FINE_LOCATION))
                        || (permissions.length > 0 && permissions[1].equalsIgnoreCase(Manifest.permission.ACCESS_FINE_LOCATION))
                        || (permissions.length > 0 && permissions[0].equalsIgnoreCase(Manifest.permission.ACCESS_COARSE_LOCATION))
                        || (permissions.length > 0 && permissions[1].equalsIgnoreCase(Manifest.permission.ACCESS_COARSE_LOCATION))) {
                    // Make sure we have both permissions
                    if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED) {
                        getLastLocation();
                        // Start location updates too when this fragment requests them
                        if (requestingUpdates)
                            LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, this);
                    } else {
                        // Call the permission denied callback for the users to handle
                        onPermissionDenied(requestCode, permissions, grantResults);
                    }
                }

                break;
            case PERMISSIONS_RETRY_REQUEST_CODE:
                // Make sure the permission was granted
                if ((permissions.length > 0 && permissions[0].equalsIgnoreCase(Manifest.permission.ACCESS_FINE_LOCATION))
                        || (permissions.length > 0 && permissions[1].equalsIgnoreCase(Manifest.permission.ACCESS_FINE_LOCATION))
                        || (permissions.length > 0 && permissions[0].equalsIgnoreCase(Manifest.permission.ACCESS_COARSE_LOCATION))
                        || (permissions.length > 0 && permissions[1].equalsIgnoreCase(Manifest.permission.ACCESS_COARSE_LOCATION))) {
                    // Make sure we have both permissions
                    if((grantResults.length <= 1 || grantResults[0] != PackageManager.PERMISSION_GRANTED)
                            && grantResults[1] != PackageManager.PERMISSION_GRANTED) {
                        if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                            getLastLocation();

                            // Make sure we have all the permissions needed
                            if (ContextCompat.checkSelfPermission(activityContext, Manifest.permission.ACCESS_FINE_LOCATION)
                                    == PackageManager.PERMISSION_GRANTED
                                    || (ContextCompat.checkSelfPermission(activityContext, Manifest.permission.ACCESS_COARSE_LOCATION) ==
                                    PackageManager.PERMISSION_GRANTED)){
                                // Restart location updates now that a permission is granted, if they are on
                                if (requestingUpdates)
                                    LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, this);
                            }
                        } else {
                            // Call the permission denied callback for the users to handle
                            onPermissionDenied(requestCode, permissions, grantResults);
                        }
                    } else {
                        // Make sure we have all the permissions needed
                        if (ContextCompat.checkSelfPermission(activityContext, Manifest.permission.ACCESS_FINE_LOCATION)
                                == PackageManager.PERMISSION_GRANTED
                                || (ContextCompat.checkSelfPermission(activityContext, Manifest.permission.ACCESS_COARSE_LOCATION) ==
                                PackageManager.PERMISSION_GRANTED)){
                            // Restart location updates now that a permission is granted, if they are on
                            if (requestingUpdates)
                                LocationServices.FusedLocationApi.requestLocationUpdates(apiClient, locationRequest, this);
                            getLastLocation();
                        }
                    }
                }

                break;
        }
    }

    /**
     * Connects the API client when the fragment starts if location is not yet available.
     */
    @Override
    public void onStart() {
        // Need to reconnect to the google api client before sending location updates
        if(!isLocationAvailable()) {
            this.apiClient.connect();
        }

        super.onStart();
    }

    @Override
    public void onStop() {
        // Release the API client's connection while the fragment is stopped.
        if (this.apiClient.isConnected()) {
            this.apiClient.disconnect();
        }

        super.onStop();
    }

    /**
     * Re-validates device settings against the current locationRequest and handles the outcome
     * asynchronously. apiClient must be non-null here.
     */
    protected final void checkLocationSettings() {
        // If the client is not null, then remove the listeners since we're going to create the request again.
        if (requestingUpdates && (this.apiClient != null && this.apiClient.isConnected())) {
            // Removing updates first keeps them from being registered twice when the SUCCESS
            // branch requests them again.
            LocationServices.FusedLocationApi.removeLocationUpdates(this.apiClient, this);
        }

        /** Contains the information for a request to see a users location settings. */
        LocationSettingsRequest.Builder settingsRequest = new LocationSettingsRequest.Builder()
                .addLocationRequest(locationRequest)
                .setAlwaysShow(true);

        PendingResult<LocationSettingsResult> result =
                LocationServices.SettingsApi.checkLocationSettings(this.apiClient, settingsRequest.build());

        result.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(LocationSettingsResult locationSettingsResult) {
                Status status = locationSettingsResult.getStatus();
                // Status codes other than these two fall out of the switch: no error callback is
                // raised, and updates removed above are not requested again.
                switch (status.getStatusCode()) {
                    case CommonStatusCodes.SUCCESS:
                        startLocationRequest();

                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED: {
                        // The location settings need changing; ask the user through the resolution dialog.
                        try {
                            // Show the dialog by calling startResolutionForResult(),
                            // and check the result in onActivityResult().
                            status.startResolutionForResult((Activity) activityContext, SETTINGS_REQUEST_CODE);
                        } catch (IntentSender.SendIntentException e) {
                            // Ignore the error.
                        }

                        break;
                    }
                }
            }
        });
    }
}
