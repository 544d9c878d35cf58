/*
 * Binder interface whose single call, test, answers with a boolean.
 */
package app.maps.ipc;

import android.os.IInterface;
import android.os.RemoteException;

public interface BooleanQuery extends IInterface {
    boolean test() throws RemoteException;
}
