/*
 * Base for server-side Binder objects. Subclasses pass a descriptor and override
 * dispatchTransaction to read the arguments for each call code and write the reply.
 */
package mapsinternal;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Receiving side of a Binder interface: the binder is attached to itself under its descriptor, so
 * an in-process queryLocalInterface returns this object, and each incoming call is checked against
 * the descriptor and handed to dispatchTransaction by its code.
 */
public abstract class BaseStub extends Binder implements IInterface {
    protected BaseStub(String descriptor) {
        // With the descriptor attached, queryLocalInterface on this binder within the process
        // returns this object. MarkerDelegateStub.asInterface relies on this to skip the proxy.
        attachInterface(this, descriptor);
    }

    @Override
    public IBinder asBinder() {
        return this;
    }

    @Override
    public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        // System codes (interface query, dump, ping) go to Binder itself; calls must carry this
        // interface's token.
        if (code > LAST_CALL_TRANSACTION) {
            if (super.onTransact(code, data, reply, flags)) {
                return true;
            }
        } else {
            // Throws SecurityException when the parcel's token differs from this descriptor,
            // before any argument is read.
            data.enforceInterface(getInterfaceDescriptor());
        }
        // Also reached by system codes that Binder did not handle.
        return dispatchTransaction(code, data, reply, flags);
    }

    /**
     * Returns false for a code this interface does not know.
     */
    protected boolean dispatchTransaction(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        return false;
    }
}
