/*
 * Static helpers for packing values into and out of Binder parcels. Each writer must be paired
 * with the matching reader, in the same order, on the other side.
 */
package mapsinternal;

import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Read/write pairs for the values the maps Binder calls carry: a boolean is an int (0 or 1), a
 * parcelable is an int presence flag (0 = null) followed by its contents, and an interface travels
 * as its binder.
 */
public final class ParcelHelper {
    private ParcelHelper() {
    }

    public static boolean readBoolean(Parcel parcel) {
        return parcel.readInt() != 0;
    }

    public static void writeBoolean(Parcel parcel, boolean value) {
        parcel.writeInt(value ? 1 : 0);
    }

    public static <T extends Parcelable> T readTyped(Parcel parcel, Parcelable.Creator<T> creator) {
        // The flag is read first; 0 means null, and no bytes of the object follow.
        if (parcel.readInt() == 0) {
            return null;
        }
        return creator.createFromParcel(parcel);
    }

    public static void writeParcelable(Parcel parcel, Parcelable parcelable) {
        if (parcelable == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            // Flags 0 request plain writing, not the return-value variant.
            parcelable.writeToParcel(parcel, 0);
        }
    }

    public static void writeStrongInterface(Parcel parcel, IInterface iInterface) {
        // A null interface writes a null binder, which readStrongBinder on the other side returns
        // as null.
        parcel.writeStrongBinder(iInterface == null ? null : iInterface.asBinder());
    }
}
