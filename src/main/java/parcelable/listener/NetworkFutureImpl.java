/*
 * Registered as the finish, response-code and stream listener of its own request, it records each
 * callback and opens one latch. Headers open the header latch, a body reader opens the body latch,
 * and finish opens all three. Getters block on their own latch, so a caller may ask in any order
 * from another thread. A request that ends without headers or a body still releases every getter.
 */
package parcelable.listener;

import android.os.RemoteException;

import anetwork.channel.aidl.DefaultFinishEvent;
import anetwork.channel.statist.StatisticData;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import app.network.aidl.AsyncRequest;
import app.network.aidl.BodyReader;
import app.network.aidl.NetworkFuture;
import net.garrobex.request.RequestConfig;
import network.channel.FinishListener;
import network.channel.InputStreamListener;
import network.channel.ResponseCodeListener;

/**
 * The result of a request sent without a listener: it listens to the request itself, and each
 * getter waits (at most the request's timeouts) until its part has arrived.
 */
public class NetworkFutureImpl implements NetworkFuture, FinishListener, ResponseCodeListener, InputStreamListener {

    private final RequestConfig config;
    private final CountDownLatch headerLatch = new CountDownLatch(1);
    private final CountDownLatch bodyLatch = new CountDownLatch(1);
    private final CountDownLatch finishLatch = new CountDownLatch(1);

    /**
     * Volatile because callbacks write these fields and getters read them on different threads.
     */
    private volatile int statusCode;
    private volatile Map<String, List<String>> headers;
    private volatile BodyReader body;
    private volatile StatisticData statistic;
    private AsyncRequest asyncRequest;

    public NetworkFutureImpl(RequestConfig config) {
        this.config = config;
    }

    public void setAsyncRequest(AsyncRequest asyncRequest) {
        this.asyncRequest = asyncRequest;
    }

    @Override
    public boolean onResponseCode(int code, Map<String, List<String>> headers, Object context) {
        this.statusCode = code;
        this.headers = headers;
        headerLatch.countDown();
        return false;
    }

    @Override
    public void onInputStreamReceived(BodyReader bodyReader, Object context) {
        this.body = bodyReader;
        bodyLatch.countDown();
    }

    @Override
    public void onFinished(DefaultFinishEvent event, Object context) {
        // without a response the finish code (an error code) is the status
        if (headerLatch.getCount() > 0) {
            // E.g. a failure before any response leaves statusCode as the finish event's code, and
            // headers stay null.
            this.statusCode = event.getHttpCode();
        }
        this.statistic = event.getStatisticData();
        headerLatch.countDown();
        bodyLatch.countDown();
        finishLatch.countDown();
    }

    /** The body as a stream, or null when the response has none. */
    public BodyReader getBody() throws RemoteException {
        await(bodyLatch);
        return body;
    }

    public int getStatusCode() throws RemoteException {
        await(headerLatch);
        return statusCode;
    }

    public Map<String, List<String>> getHeaders() throws RemoteException {
        await(headerLatch);
        return headers;
    }

    public StatisticData getStatistic() throws RemoteException {
        await(finishLatch);
        return statistic;
    }

    private void await(CountDownLatch latch) throws RemoteException {
        try {
            // every attempt may spend its connect and its read timeout
            long timeout = config.getTotalTimeout() + (config.maxRetryTimes + 1) * (long) config.connectTimeout;
            // Each getter waits the full limit on its own; on expiry or interruption it throws
            // RemoteException instead of returning a partial value.
            if (!latch.await(timeout, TimeUnit.MILLISECONDS)) {
                throw new RemoteException("wait time out");
            }
        } catch (InterruptedException e) {
            throw new RemoteException("thread interrupted");
        }
    }
}
