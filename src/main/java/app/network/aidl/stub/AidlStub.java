/*
 * An abstract binder that leaves the service's three send paths to a subclass: send returns the
 * response itself, and the two async forms return a handle, one tied to a listener and one to be
 * collected later. Each may throw RemoteException.
 */
package app.network.aidl.stub;

import android.os.Binder;
import android.os.RemoteException;

import anetwork.channel.aidl.NetworkResponse;
import anetwork.channel.aidl.ParcelableRequest;

import app.network.aidl.AsyncRequest;
import app.network.aidl.NetworkFuture;
import net.garrobex.aidl.ResponseListener;

/**
 * The network service as a binder: sync send, send with a listener, send returning a future.
 */
public abstract class AidlStub extends Binder {

    public abstract NetworkResponse send(ParcelableRequest request) throws RemoteException;

    public abstract AsyncRequest asyncSendWithListener(ParcelableRequest request, ResponseListener listener) throws RemoteException;

    public abstract NetworkFuture asyncSend(ParcelableRequest request) throws RemoteException;
}
