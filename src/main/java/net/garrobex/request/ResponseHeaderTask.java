/*
 * Wraps a status code and its headers in a ParcelableHeader and sends them to the listener. The
 * repeater argument is not stored. A RemoteException from the listener is ignored, so the callback
 * is simply lost.
 */
package net.garrobex.request;

import android.os.RemoteException;

import anetwork.channel.aidl.ParcelableHeader;

import java.util.Map;

import net.garrobex.aidl.ResponseListener;

 public class ResponseHeaderTask implements Runnable{
    public final int statusCode;
    public final Map header;
    public final ResponseListener listener;

    public ResponseHeaderTask(Repeater repeater, ResponseListener callback, int statusCode, Map headers) {
         this.listener = callback;
         this.statusCode = statusCode;
         this.header = headers;
    }

    @Override
    public void run() {
        try {
            this.listener.onResponseCode(this.statusCode, new ParcelableHeader(this.statusCode, this.header));
        } catch (RemoteException e) {
        }

    }
}
