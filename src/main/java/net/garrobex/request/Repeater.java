/*
 * Relays a request's network callbacks (response code, body chunks and finish) to a remote
 * ResponseListener by wrapping each one in a task and passing it to dispatch. For async configs
 * the task runs at once on the calling thread. Otherwise the task is queued on one of the
 * RepeaterExecutors threads, chosen by seq, so the callbacks of one request run in arrival order.
 * onFinish clears the listener, so later callbacks dispatch nothing. The task classes read and
 * update this object's body stream through the static accessors.
 */
package net.garrobex.request;

import net.garrobex.interceptor.Callback;
import net.garrobex.aidl.ResponseListener;
import net.garrobex.aidl.adapter.ResponseBodyStream;

import android.os.RemoteException;

import anet.channel.bytes.ByteArray;
import anet.channel.statist.RequestStatistic;
import anet.channel.util.ALog;

import anetwork.channel.aidl.DefaultFinishEvent;

import java.util.List;
import java.util.Map;

    public class Repeater implements Callback {
        public ResponseListener listener;
        public ResponseBodyStream bodyHandler = null;
        public boolean ignoreBody = false;
        public RequestConfig config = null;
        public String seq;

        public Repeater(ResponseListener callback, RequestConfig config) {
            super();
            this.listener = callback;
            this.config = config;
            // When bit 0x8 of the listener's flags is set, ResponseDataTask streams the body
            // instead of sending per-chunk events. If getFlags throws RemoteException, ignoreBody
            // stays false.
            if(callback != null) {
                try {
                    if((callback.getFlags() & 0x8) != 0) {
                        this.ignoreBody = true;
                    }
                }
                catch (RemoteException e) {
                }
            }
        }

        /**
         * These static helpers let ResponseDataTask create, reuse and read the per-request body
         * stream and config.
         */
        public static String getSeq(Repeater repeater) {
            return repeater.seq;
        }

        public static ResponseBodyStream setBodyHandler(Repeater repeater, ResponseBodyStream bodyHandler) {
            repeater.bodyHandler = bodyHandler;
            return bodyHandler;
        }

        public static boolean isIgnoreBody(Repeater repeater) {
            return repeater.ignoreBody;
        }

        public static ResponseBodyStream getBodyHandler(Repeater repeater) {
            return repeater.bodyHandler;
        }

        public static RequestConfig getConfig(Repeater repeater) {
            return repeater.config;
        }

        @Override
        public void onFinish(final DefaultFinishEvent event) {
            if(ALog.isPrintLog(ALog.Level.I)) {
                ALog.i("anet.Repeater", "[onFinish] ", this.seq);
            }

            // The listener is captured in the task before the field is cleared below, so the
            // finish task still reaches it.
            if(this.listener != null) {
                final Runnable task = new ResponseFinishTask(this, event, this.listener);
                RequestStatistic statistic = event.rs;
                if(statistic != null) {
                    // this SDK's statistic has no rspCbDispatch field: kept as an extra under that name
                    statistic.putExtra("rspCbDispatch", System.currentTimeMillis());
                }

                this.dispatch(task);
            }

            // Clearing the listener after finish makes any late onDataReceive or onResponseCode
            // call a no-op.
            this.listener = null;
        }

        @Override
        public void onDataReceive(int index, int total, ByteArray data) {
            if (this.listener != null) {
                this.dispatch(new ResponseDataTask(this, index, data, total, this.listener));
            }

        }

        /**
         * config must be non-null here.
         */
        public final void dispatch(Runnable task) {
            if(this.config.isAsync()) {
                task.run();
            }
            else {
                // callbacks of one request always go to the same single-thread executor, keeping their order
                String seq = this.seq;
                int hash;
                // seq should be set before the first callback. If it is set between callbacks, the
                // hash switches from the identity hash to seq's hash, which may move later tasks
                // to the other executor and lose ordering.
                if(seq != null) {
                    hash = seq.hashCode();
                }
                else {
                    hash = this.hashCode();
                }

                RepeaterExecutors.execute(hash, task);
            }

        }

         public void setSeq(String seq) {
            this.seq = seq;
        }

        @Override
        public void onResponseCode(int code, Map<String, List<String>> headers) {
            if (ALog.isPrintLog(ALog.Level.I)) {
                ALog.i("anet.Repeater", "[onResponseCode]", this.seq);
            }

            // The field is read once into a local so that the null check and the task both use the
            // same listener.
            ResponseListener listener = this.listener;
            if (listener != null) {
                this.dispatch(new ResponseHeaderTask(this, listener, code, headers));
            }

        }
    }
