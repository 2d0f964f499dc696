package net.garrobex.request;

import net.garrobex.aidl.ParcelableBodyHandler;

import android.os.Parcel;
import android.os.Parcelable;

import anetwork.channel.entity.BodyHandlerEntry;

/**
 * Rebuilds a BodyHandlerEntry from a parcel that holds only a strong binder.
 */
public final class BodyHandlerEntryCreator implements Parcelable.Creator<BodyHandlerEntry> {

    @Override
    public BodyHandlerEntry createFromParcel(Parcel source) {
        BodyHandlerEntry result = new BodyHandlerEntry(null);
        // The entry is constructed with null, and the binder is then wrapped as a
        // ParcelableBodyHandler interface.
        result.OooO0o0 = ParcelableBodyHandler.Stub.asInterface(source.readStrongBinder());
        return result;
    }

    @Override
    public BodyHandlerEntry[] newArray(int size) {
        return new BodyHandlerEntry[size];
    }
}
