package app.location;

import android.content.DialogInterface;

import com.google.android.gms.common.ConnectionResult;

/**
 * Adds permission, error and dialog callbacks to LocationController. Being a
 * DialogInterface.OnCancelListener lets the implementing fragment be passed to Play services error
 * dialogs, so canceling one reaches onErrorDialogDismissed. In BaseLocationFragment, the callbacks
 * here other than showConnectionError and handleResolution are empty hooks for subclasses to
 * override.
 */
public interface LocationFragmentListener extends LocationController, DialogInterface.OnCancelListener {
    /**
     * Invoked from onConnectionFailed(ConnectionResult). Stores the result and, if the error can be solved by the
     * user, shows Google Play services' error dialog.
     * @param connectionResult The ConnectionResult encountering an error trying to connect to Google Play services.
     */
    void showConnectionError(ConnectionResult connectionResult);

    /**
     * The callback called when the location permissions were not granted.
     * This method is called from the fragment's onRequestPermissionsResult method.
     * @param requestCode The request code that was passed to the permission request
     * @param permissions The permissions array
     * @param grantResults The grantResults array
     */
    void onPermissionDenied(int requestCode, String[] permissions, int[] grantResults);

    /**
     * Invoked from a dialog's onCancel method. This method is triggered when an error dialog has been canceled by
     * the user.
     * @param dialog The error dialog
     * @param lastConnectionResult The connection result that hold the error information
     */
    void onErrorDialogDismissed(DialogInterface dialog, ConnectionResult lastConnectionResult);

    /**
     * Triggers when an error has been encountered when trying to gain access to the user's location.
     * @param resultCode The activity result code returned by the resolution.
     * @param errorType The error type that we return
     * @param connectionResult Google's specific error object, or null.
     */
    void onLocationError(int resultCode, ErrorType errorType, ConnectionResult connectionResult);

    /**
     * Shows Google Play services' error dialog for the connection result if the error can be solved by the user.
     *
     * @param connectionResult the connection result that holds the error code
     * @param errorRequestCode the request code to send to the activity result for checking if the error was resolved
     */
    void handleResolution(ConnectionResult connectionResult, int errorRequestCode);
}
