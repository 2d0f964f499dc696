package app.network.aidl;

import android.os.RemoteException;

/**
 * A response body read as it arrives (also imported as network.channel.aidl.BodyReader).
 */
public interface BodyReader {

    /** The announced body length, 0 when unknown. */
    int length() throws RemoteException;

    /** Blocks until data or the end arrives; -1 at the end of the body. */
    int read(byte[] buffer) throws RemoteException;
}
