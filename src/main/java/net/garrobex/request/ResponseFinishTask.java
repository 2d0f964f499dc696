/*
 * The fields are public and final, fixed at construction; run fills statistics only when the event
 * carries rs.
 */
package net.garrobex.request;

import android.os.RemoteException;

import anetwork.channel.aidl.DefaultFinishEvent;

import net.garrobex.aidl.ResponseListener;

/**
 * Delivers the end of a request: statistics into the event, the finish to the listener, and the
 * end of the body stream to its reader.
 */
public class ResponseFinishTask implements Runnable {

    public final Repeater owner;
    public final DefaultFinishEvent event;
    public final ResponseListener listener;

    public ResponseFinishTask(Repeater repeater, DefaultFinishEvent event, ResponseListener callback) {
        this.owner = repeater;
        this.event = event;
        this.listener = callback;
    }

    @Override
    public void run() {
        if (event.rs != null) {
            event.getStatisticData().filledBy(event.rs);
        }
        // A listener that fails remotely is ignored, so the body stream still gets its end mark.
        try {
            listener.onFinished(event);
        } catch (RemoteException e) {
        }
        // Ending the stream wakes a reader blocked in read; it drains what remains, then gets -1.
        if (Repeater.getBodyHandler(owner) != null) {
            Repeater.getBodyHandler(owner).writeEnd();
        }
    }
}
