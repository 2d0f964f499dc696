/*
 * Runs one prepared request synchronously on the calling thread. It returns early if already
 * cancelled, may merge stored cookies for the URL into the Cookie header, records timing, then
 * sends with a RequestCallback bound to this runner. cancel() sets a volatile flag and forwards to
 * whatever Cancelable is installed; the send handle exists only just before sending, so an earlier
 * cancel is seen only through the flag check at the start of run(). run() writes neither
 * statusCode nor attemptCount.
 */
package app.network.async;

import android.text.TextUtils;

import anet.channel.request.Cancelable;
import anet.channel.request.Request;
import anet.channel.session.b;
import anet.channel.util.StringUtils;

import anetwork.channel.cookie.CookieManager;

import java.util.concurrent.FutureTask;

public class RequestRunner implements RunnableCancelable {
    public Request request;
    /**
     * Volatile because cancel() may run on a different thread from run().
     */
    public volatile boolean cancelled = false;
    public volatile Cancelable cancelable = null;
    public RequestContext context;

    public int statusCode = 0;
    public int attemptCount = 0;

    public RequestRunner(RequestContext context) {
        this.context = context;
        this.request = context.config.getRequest();
    }

    @Override
    public void cancel() {
        this.cancelled = true;
        if (cancelable != null) {
            cancelable.cancel();
        }
    }

    @Override
    public void run() {
        if (cancelled) {
            return;
        }
        if (context.config.isCookieEnabled()) {//添加Cookie
            String url = context.config.getUrlString();
            String cookies = CookieManager.getCookie(url);
            if (!TextUtils.isEmpty(cookies)) {
                Request.Builder builder = request.newBuilder();
                String cookie = request.getHeaders().get("Cookie");

                // Example: existing "a=1" and stored "b=2" give "a=1; b=2"; with no existing
                // header only the stored cookies are used.
                if (!TextUtils.isEmpty(cookie)) {
                    cookie = StringUtils.concatString(cookie, "; ", cookies);
                } else {
                    cookie = cookies;
                }
                builder.addHeader("Cookie", cookie);
                // The rebuilt request replaces the field, so the send below uses the
                // cookie-bearing copy.
                request = builder.build();
            }
        }
        request.a.degraded = 2;
        request.a.sendBeforeTime = System.currentTimeMillis() - request.a.reqStart;//计算发送前耗时，用于统计业务耗时
        RequestCallback callback = new RequestCallback(this);
        // A local snapshot, so the task sends exactly this request even if the field is reassigned
        // afterwards.
        Request sent = request;
        // The send is kept as the handle cancel() aborts: cancelling it interrupts this thread,
        // and the connector then stops reading and finishes with the cancel code (-204).
        FutureTask<b.a> send = new FutureTask<>(() -> b.a(sent,
                callback));
        cancelable = () -> send.cancel(true);
        // FutureTask.run executes on this thread and blocks until the send ends; an exception
        // thrown by the send is stored in the task, and run() never reads it.
        send.run();

    }
}
