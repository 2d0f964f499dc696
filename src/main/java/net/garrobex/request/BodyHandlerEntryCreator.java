package net.garrobex.request;

import android.os.Parcel;
import android.os.Parcelable;

import anetwork.channel.aidl.ParcelableBodyHandler;
import anetwork.channel.entity.BodyHandlerEntry;

import java.lang.reflect.Field;

/**
 * Rebuilds a BodyHandlerEntry from a parcel that holds only a strong binder.
 */
public final class BodyHandlerEntryCreator implements Parcelable.Creator<BodyHandlerEntry> {

    @Override
    public BodyHandlerEntry createFromParcel(Parcel source) {
        BodyHandlerEntry result = new BodyHandlerEntry(null);
        // The entry is constructed with null, and the binder is then wrapped as a
        // ParcelableBodyHandler interface; the SDK keeps that field package-private.
        try {
            Field handler = BodyHandlerEntry.class.getDeclaredField("bodyHandler");
            handler.setAccessible(true);
            handler.set(result, ParcelableBodyHandler.Stub.asInterface(source.readStrongBinder()));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        return result;
    }

    @Override
    public BodyHandlerEntry[] newArray(int size) {
        return new BodyHandlerEntry[size];
    }
}
