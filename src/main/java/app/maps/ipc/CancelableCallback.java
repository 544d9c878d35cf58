package app.maps.ipc;

import android.os.IInterface;

/**
 * Binder callback an animated camera move reports to when it finishes or is cancelled; MapDelegate only passes it on.
 */
public interface CancelableCallback extends IInterface {
}
