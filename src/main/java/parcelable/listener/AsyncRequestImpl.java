/*
 * Wraps the chain's Future in a public final field, so holders can reach cancel and get through
 * it.
 */
package parcelable.listener;

import java.util.concurrent.Future;

import app.network.aidl.AsyncRequest;

/**
 * Handle of a running request chain.
 */
public class AsyncRequestImpl implements AsyncRequest {

    public final Future<?> future;

    public AsyncRequestImpl(Future<?> future) {
        this.future = future;
    }
}
