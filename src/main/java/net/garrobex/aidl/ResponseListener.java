/*
 * The callback contract of one request across the binder: data chunks, the finish event, the
 * status code with headers and a body reader, each able to throw RemoteException. E.g. flags 5 (1
 * | 4) ask only for the finish and the response code.
 */
package net.garrobex.aidl;

import android.os.Binder;
import android.os.RemoteException;

import anetwork.channel.aidl.DefaultFinishEvent;
import anetwork.channel.aidl.DefaultProgressEvent;
import anetwork.channel.aidl.ParcelableHeader;

import app.network.aidl.BodyReader;

/**
 * The one listener of a request's callbacks across the binder (also imported as
 * app.network.aidl / network.channel.aidl ResponseListener).
 */
public interface ResponseListener {

    void onDataReceived(DefaultProgressEvent event) throws RemoteException;

    void onFinished(DefaultFinishEvent event) throws RemoteException;

    boolean onResponseCode(int code, ParcelableHeader header) throws RemoteException;

    void onInputStreamReceived(BodyReader bodyReader) throws RemoteException;

    /** Bitmask of the callbacks the listener wants: 1 finish, 2 data, 4 response code, 8 stream. */
    byte getFlags() throws RemoteException;

    abstract class Stub extends Binder implements ResponseListener {
    }
}
