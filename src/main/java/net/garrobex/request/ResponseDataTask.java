/*
 * Delivers one body chunk to the listener on the dispatch thread. In the default mode, each chunk
 * becomes a DefaultProgressEvent. When the repeater ignores the body, chunks are written into a
 * single ResponseBodyStream. That stream is created on the first chunk and handed to the listener
 * once. Later chunks only append to it, which relies on dispatch keeping one request's tasks in
 * order.
 */
package net.garrobex.request;

import net.garrobex.aidl.ResponseListener;
import net.garrobex.aidl.adapter.ResponseBodyStream;

import android.os.RemoteException;

import anet.channel.bytes.ByteArray;

import anetwork.channel.aidl.DefaultProgressEvent;

public class ResponseDataTask implements Runnable{

    public final Repeater owner;
    public final int index;
    public final ByteArray buffer;
    public final int total;
    public final ResponseListener listener;

   public ResponseDataTask(Repeater repeater, int index, ByteArray data, int total, ResponseListener callback) {
        this.owner = repeater;
        this.index = index;
        this.buffer = data;
        this.total = total;
        this.listener = callback;
    }

    @Override
    public void run() {
        if(!Repeater.isIgnoreBody(this.owner)) {
                DefaultProgressEvent event = new DefaultProgressEvent(this.index, this.buffer.getDataLength(), this.total, this.buffer.getBuffer());
                try {
                    // A RemoteException drops only this chunk. Later chunks are still attempted.
                    this.listener.onDataReceived(event);
                } catch (RemoteException e) {

                }
        }
        else {
            // the body is handed to the listener as a stream that is filled chunk by chunk
            try {
                // The first chunk creates the stream and sizes it with total. It writes the chunk
                // before passing the stream, so the listener gets it with data already queued.
                if (Repeater.getBodyHandler(this.owner) == null) {
                    Repeater.setBodyHandler(this.owner, new ResponseBodyStream());
                    Repeater.getBodyHandler(this.owner).init(Repeater.getConfig(this.owner), this.total);
                    Repeater.getBodyHandler(this.owner).write(this.buffer);
                    this.listener.onInputStreamReceived(Repeater.getBodyHandler(this.owner));
                } else {
                    Repeater.getBodyHandler(this.owner).write(this.buffer);
                }
            } catch (Exception ex) {
                // Any failure while creating, writing or passing the stream closes the stream if
                // one exists.
                if(Repeater.getBodyHandler(this.owner) != null) {
                    try {
                        Repeater.getBodyHandler(this.owner).close();
                    }
                    catch (RemoteException e) {
                    }

                }
            }
        }
    }
}
