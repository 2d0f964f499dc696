/*
 * Adapts a local NetworkListener to the ResponseListener AIDL interface. The constructor records
 * in flags which listener interfaces the listener implements, and getFlags exposes them to the
 * caller. Each incoming callback is forwarded only when its flag is set. postCallback either runs
 * dispatchCallback on the calling thread or queues a DispatchTask on the given Handler.
 * dispatchCallback then casts the listener and payload for that callback type and passes userData
 * along.
 */
package parcelable.listener;

import network.channel.FinishListener;
import network.channel.InputStreamListener;
import network.channel.NetworkListener;
import network.channel.ProgressListener;
import network.channel.ResponseCodeListener;
import app.network.aidl.BodyReader;
import net.garrobex.aidl.ResponseListener;

import android.os.Handler;
import android.os.RemoteException;

import anet.channel.util.ALog;

import anetwork.channel.aidl.DefaultFinishEvent;
import anetwork.channel.aidl.DefaultProgressEvent;
import anetwork.channel.aidl.ParcelableHeader;

/**
 * Wrap NetworkListener for Aidl
 */

public class ParcelableNetworkListenerWrapper extends ResponseListener.Stub {

    public NetworkListener listener;

    /**
     * Each flag is a distinct bit that also serves as the callback type code. For example, a
     * listener that is both a FinishListener and a ProgressListener gets 1 | 2 = 3. A null
     * listener leaves 0, so no callback is ever forwarded.
     */
    public byte flags = 0;

    private static final byte FLAG_FINISHED = 1;
    private static final byte FLAG_DATA_RECEIVED = 2;
    private static final byte FLAG_RESPONSE_CODE_RECEIVED = 4;
    private static final byte FLAG_INPUT_STREAM_RECEIVED = 8;

    public Handler handler;
    public Object userData;

    public ParcelableNetworkListenerWrapper(NetworkListener listener, Handler handler, Object userData) {

        this.listener = listener;
        if (listener != null) {
            if (FinishListener.class.isAssignableFrom(listener.getClass())) {
                flags |= FLAG_FINISHED;
            }
            if (ProgressListener.class.isAssignableFrom(listener.getClass())) {
                flags |= FLAG_DATA_RECEIVED;
            }
            if (ResponseCodeListener.class.isAssignableFrom(listener.getClass())) {
                flags |= FLAG_RESPONSE_CODE_RECEIVED;
            }
            if (InputStreamListener.class.isAssignableFrom(listener.getClass())) {
                flags |= FLAG_INPUT_STREAM_RECEIVED;
            }
        }
        this.handler = handler;
        this.userData = userData;
    }

    @Override
    public void onDataReceived(DefaultProgressEvent event) throws RemoteException {
        if ((flags & FLAG_DATA_RECEIVED) != 0) {
            postCallback(FLAG_DATA_RECEIVED, event);
        }
    }

    @Override
    public void onFinished(DefaultFinishEvent event) throws RemoteException {
        if ((flags & FLAG_FINISHED) != 0) {
            postCallback(FLAG_FINISHED, event);
        }
        //clear listener for gc; not while a handler holds queued callbacks, which read these fields when they run
        if (handler == null) {
            this.listener = null;
            this.userData = null;
        }
    }

    @Override
    public byte getFlags() throws RemoteException {
        return flags;
    }

    @Override
    public boolean onResponseCode(int i, ParcelableHeader parcelableHeader)
        throws RemoteException {
        if ((flags & FLAG_RESPONSE_CODE_RECEIVED) != 0) {
            postCallback(FLAG_RESPONSE_CODE_RECEIVED, parcelableHeader);
        }

        // Always false, whether or not the response code was forwarded.
        return false;
    }

    @Override
    public void onInputStreamReceived(BodyReader bodyReader) throws RemoteException {
        if ((flags & FLAG_INPUT_STREAM_RECEIVED) != 0) {
            postCallback(FLAG_INPUT_STREAM_RECEIVED, bodyReader);
        }
    }

    public final void postCallback(final byte cbType, final Object data) {
        // Without a handler, the listener runs synchronously on whatever thread invoked the
        // callback. With a handler, it runs later on the handler's thread, in posting order.
        if (handler == null) {
            dispatchCallback(cbType, data);
        } else {
            handler.post(new DispatchTask(this, cbType, data));
        }
    }

    public static void dispatchOnHandler(ParcelableNetworkListenerWrapper wrapper, byte cbType,
        Object data) {
        // Static entry point that DispatchTask uses to run a queued callback.
        wrapper.dispatchCallback(cbType, data);
    }


    public final void dispatchCallback(byte cbType, Object data) {

        try {
            // Each cast matches the interface whose flag gated the call, so the on* paths only
            // reach listeners of that type. Any exception, including a ClassCastException from a
            // direct call with another type, is logged and swallowed.
            if (cbType == FLAG_RESPONSE_CODE_RECEIVED) {
                ParcelableHeader header = (ParcelableHeader) data;
                ((ResponseCodeListener) this.listener).onResponseCode(header.getResponseCode(), header.getHeader(),
                    userData);
                if (ALog.isPrintLog(ALog.Level.D)) {
                    ALog.d("anet.ParcelableNetworkListenerWrapper", "[onResponseCode]" + header,
                        null);
                }
            } else if (cbType == FLAG_DATA_RECEIVED) {
                DefaultProgressEvent progressEvent = (DefaultProgressEvent) data;

                if (progressEvent != null) {
                    // The event carries userData as its context, in addition to userData being
                    // passed as a separate argument.
                    progressEvent.setContext(this.userData);
                }
                ((ProgressListener) this.listener).onDataReceived(progressEvent, userData);
                if (ALog.isPrintLog(ALog.Level.D)) {
                    ALog.d("anet.ParcelableNetworkListenerWrapper", "[onDataReceived]" + progressEvent,
                        null);
                }

            } else if (cbType == FLAG_FINISHED) {
                DefaultFinishEvent finishEvent = (DefaultFinishEvent) data;
                if (finishEvent != null) {
                    finishEvent.setContext(this.userData);
                }
                ((FinishListener) this.listener).onFinished(finishEvent, userData);
                if (ALog.isPrintLog(ALog.Level.D)) {
                    ALog.d("anet.ParcelableNetworkListenerWrapper", "[onFinished]" + finishEvent, null);
                }

            } else if (cbType == FLAG_INPUT_STREAM_RECEIVED) {
                BodyReader bodyReader = (BodyReader) data;
                ((InputStreamListener) listener).onInputStreamReceived(bodyReader, userData);

                if (ALog.isPrintLog(ALog.Level.D)) {
                    ALog.d("anet.ParcelableNetworkListenerWrapper", "[onInputStreamReceived]",
                        null);
                }
            }
        } catch (Exception e) {
            ALog.e("anet.ParcelableNetworkListenerWrapper", "dispatchCallback error", null);
        }
    }


}
