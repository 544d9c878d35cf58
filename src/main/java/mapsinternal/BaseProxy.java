/*
 * Base for client-side Binder proxies. A subclass gets a parcel headed by the interface token from
 * obtainData and writes its arguments. It then sends the parcel with transactAndReadReply, reads
 * the returned reply and recycles it.
 */
package mapsinternal;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Calling side of a Binder interface: holds the remote binder and the interface descriptor that
 * every outgoing parcel starts with.
 */
public class BaseProxy implements IInterface {
    private final IBinder remote;
    private final String descriptor;

    protected BaseProxy(IBinder remote, String descriptor) {
        this.remote = remote;
        this.descriptor = descriptor;
    }

    @Override
    public IBinder asBinder() {
        return remote;
    }

    protected final Parcel obtainData() {
        Parcel data = Parcel.obtain();
        data.writeInterfaceToken(descriptor);
        return data;
    }

    /**
     * Sends data (which is recycled here) and returns the reply after its exception header; the
     * caller reads the result and recycles the reply.
     */
    protected final Parcel transactAndReadReply(int code, Parcel data) throws RemoteException {
        Parcel reply = Parcel.obtain();
        try {
            // Flags 0 make the call synchronous, so it waits for the reply.
            remote.transact(code, data, reply, 0);
            // Rethrows an exception the remote side wrote into the reply; the reply is recycled
            // before that exception propagates.
            reply.readException();
        } catch (RuntimeException e) {
            reply.recycle();
            throw e;
        } finally {
            data.recycle();
        }
        return reply;
    }
}
