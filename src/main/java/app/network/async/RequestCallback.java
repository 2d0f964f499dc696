/*
 * Bound to one RequestRunner, it turns connection events into calls on the shared RequestContext
 * callback. On the way it records the status code on the runner, stores cookies when the config
 * allows them and numbers the data chunks. A failed finish either flags the context for another
 * attempt or, once no retry applies, sends the final DefaultFinishEvent.
 */
package app.network.async;

import anet.channel.RequestCb;
import anet.channel.bytes.ByteArray;
import anet.channel.statist.RequestStatistic;
import anet.channel.util.HttpHelper;

import anetwork.channel.aidl.DefaultFinishEvent;
import anetwork.channel.cookie.CookieManager;

import java.util.List;
import java.util.Map;

/**
 * Passes one attempt's connection events on to the request's callback. A failed connection
 * (negative code) asks the chain for another attempt while the config allows one.
 */
public class RequestCallback implements RequestCb {
    private final RequestRunner runner;
    private int contentLength = 0;
    /**
     * Counts chunks; because it is pre-incremented, the first chunk is reported as 1.
     */
    private int index = 0;

    public RequestCallback(RequestRunner runner) {
        this.runner = runner;
    }

    @Override
    public void onResponseCode(int code, Map<String, List<String>> headers) {
        RequestContext context = runner.context;
        runner.statusCode = code;
        if (context.config.isCookieEnabled()) {
            CookieManager.setCookie(context.config.getUrlString(), headers);
        }
        // Kept so that onDataReceive can pass it with every chunk as the expected total.
        contentLength = HttpHelper.parseContentLength(headers);
        context.callback.onResponseCode(code, headers);
    }

    @Override
    public void onDataReceive(ByteArray data, boolean finished) {
        runner.context.callback.onDataReceive(++index, contentLength, data);
    }

    @Override
    public void onFinish(int code, String msg, RequestStatistic statistic) {
        RequestContext context = runner.context;
        // Example: code -1 on a run that is not cancelled, with retries left, raises the retry
        // count, sets context.retry and reports nothing, so RequestChain starts a new attempt. A
        // code of 0 or more, or a cancelled run, always reports the finish.
        if (code < 0 && !runner.cancelled && context.config.canRetry()) {
            context.config.incrementRetry();
            context.retry = true;
            return;
        }
        context.callback.onFinish(new DefaultFinishEvent(code, msg, statistic));
    }
}
