/*
 * A plain holder shared by RequestChain's loop and by each runner and its RequestCallback.
 */
package app.network.async;

import net.garrobex.interceptor.Callback;
import net.garrobex.request.RequestConfig;

/**
 * What the attempts of one request share: its config, the callback of its results, and whether
 * the last attempt asked for another one.
 */
public class RequestContext {
    public final RequestConfig config;
    public final Callback callback;
    /**
     * volatile, so the loop's read sees the latest write whichever thread made it.
     */
    public volatile boolean retry = false;

    public RequestContext(RequestConfig config, Callback callback) {
        this.config = config;
        this.callback = callback;
    }
}
