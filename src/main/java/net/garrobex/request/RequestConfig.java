/*
 * Turns a ParcelableRequest into per-attempt state. This state is a sequence id, timeouts, a retry
 * limit, a statistic and a built Request. The constructor parses the url and then builds the
 * Request from it. redirect rebuilds the Request for a new url. incrementRetry and canRetry track
 * attempts against the limit. Other getters read either the current Request or the caller's
 * extension properties.
 */
package net.garrobex.request;

import net.garrobex.config.NetworkConfigCenter;
import net.garrobex.util.SeqGenerator;

import anet.channel.request.Request;
import anet.channel.statist.RequestStatistic;
import anet.channel.strategy.utils.c;
import anet.channel.util.ALog;
import anet.channel.util.HttpUrl;
import anet.channel.util.Utils;

import anetwork.channel.aidl.ParcelableRequest;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class RequestConfig {

    public final String sequence;
    public ParcelableRequest parcelableRequest;
    public final int protocolType;
    public Request request = null;
    public final boolean async;
    public RequestStatistic statistic;

    public final int connectTimeout;
    public final int readTimeout;
    public int redirectCount = 0;
    public int maxRetryTimes = 0;
    public int retryCount = 0;

    public RequestConfig(ParcelableRequest request, int type, boolean async) {
        if(request == null) {
            throw new IllegalArgumentException("request is null");
        } else {
            this.parcelableRequest = request;
            this.protocolType = type;
            this.async = async;
            this.sequence = SeqGenerator.createSeqNo(request.seqNo, type == 0 ? "HTTP" : "DGRD");
            // A non-positive timeout falls back to 12000 ms scaled by the network factor. For
            // example, a factor of 1.5 gives 18000.
            this.connectTimeout = request.connectTimeout > 0 ? request.connectTimeout : (int)(12000.0F * Utils.getNetworkTimeFactor());
            this.readTimeout = request.readTimeout > 0 ? request.readTimeout : (int)(12000.0F * Utils.getNetworkTimeFactor());
            // A retryTime outside 0..3, such as -1 or 5, becomes 2.
            this.maxRetryTimes = request.retryTime >= 0 && request.retryTime <= 3 ? request.retryTime:2;
            // The statistic must exist before buildRequest, because the builder attaches it to the
            // Request.
            HttpUrl url = this.parseUrl();
             this.statistic = new RequestStatistic(url.host(), String.valueOf(request.bizId));
            this.statistic.url = url.simpleUrlString();
            this.request = this.buildRequest(url);
        }
    }

    public final Request buildRequest(HttpUrl url) {
        anet.channel.request.Request.Builder builder = (new anet.channel.request.Request.Builder())
                .setUrl(url)
                .setMethod(this.parcelableRequest.method)
                .setBody(this.parcelableRequest.bodyEntry)
                .setReadTimeout(this.readTimeout)
                .setConnectTimeout(this.connectTimeout)
                .setRedirectEnable(this.parcelableRequest.allowRedirect)
                .setRedirectTimes(this.redirectCount)
                .setBizId(this.parcelableRequest.bizId)
                .setSeq(this.sequence)
                .setRequestStatistic(this.statistic);
        // charset is only set when given, so the builder's own default is kept otherwise.
        builder.setParams(this.parcelableRequest.params);
        if(this.parcelableRequest.charset != null) {
            builder.setCharset(this.parcelableRequest.charset);
        }

        // Headers are recomputed from the caller's map and the current url on every build,
        // including after a redirect.
        builder.setHeaders(this.buildHeaders(url));
        return builder.build();
    }


    public final Map<String, String> buildHeaders(HttpUrl url) {
        String host = url.host();
        // a custom Host header is only kept when the url host is an IP address
        boolean hasCustomHost = false;
        // When c.a(host) is false, the caller's Host headers are dropped. A bracketed host whose
        // inner text passes c.b clears the flag again.
        if(!c.a(host)) {
            hasCustomHost = true;
        }

        if(host.length() > 2 && host.charAt(0) == '[' && host.charAt(host.length() - 1) == ']' && c.b(host.substring(1, host.length() - 1))) {
            hasCustomHost = false;
        }

        Map headers = new HashMap();
        Map requestHeaders = this.parcelableRequest.headers;
        if(requestHeaders != null) {
            Iterator request_headers = requestHeaders.entrySet().iterator();

            while(true) {
                while(request_headers.hasNext()) {
                    Map.Entry entry = (Map.Entry)request_headers.next();
                    String key = (String)entry.getKey();
                    // Both "Host" and ":host" keys are written under "Host", so if both are
                    // present the one iterated last wins.
                    if(!"Host".equalsIgnoreCase(key) && !":host".equalsIgnoreCase(key)) {
                        // A Cookie header is kept only when the KeepCustomCookie extension equals
                        // "true", ignoring case.
                        boolean keepCookie = "true".equalsIgnoreCase(this.parcelableRequest.getExtProperty("KeepCustomCookie"));
                        if(!"Cookie".equalsIgnoreCase(key) || keepCookie) {
                            headers.put(key, entry.getValue());
                        }
                    }
                    else if(!hasCustomHost) {
                        headers.put("Host", entry.getValue());
                    }
                }

                // A new mutable map is returned even when the caller passed no headers.
                return headers;
            }
        } else {
            return headers;
        }
    }

    public final HttpUrl parseUrl() {
        HttpUrl url = HttpUrl.parse(this.parcelableRequest.url);
        // An unparseable url fails construction with IllegalArgumentException.
        if(url == null) {
            throw new IllegalArgumentException("url is invalid. url=" + this.parcelableRequest.url);
        } else {
            // Only one branch applies. When SSL is globally disabled, the scheme is downgraded and
            // locked. Otherwise, EnableSchemeReplace set to "false" just locks it.
            if(!NetworkConfigCenter.isSslEnabled()) {
                ALog.i("anet.RequestConfig", "request ssl disabled.", this.sequence);
                url.downgradeSchemeAndLock();
            } else if("false".equalsIgnoreCase(this.parcelableRequest.getExtProperty("EnableSchemeReplace"))) {
                url.lockScheme();
            }

            return url;
        }
    }

    /**
     * With maxRetryTimes 2, this is true while retryCount is 0 or 1.
     */
    public boolean canRetry() {
        return this.retryCount < this.maxRetryTimes;
    }

    public Request getRequest() {
        return this.request;
    }

    public String getRequestParam(String key) {
        return this.parcelableRequest.getExtProperty(key);
    }

    public void setRequest(Request request) {
        this.request = request;
    }

    public void redirect(HttpUrl url) {
        ALog.i("anet.RequestConfig", "redirect", this.sequence, "to url", url.toString());
        // The count is raised before the rebuild, so the new Request carries the updated redirect
        // count.
        ++this.redirectCount;
        this.statistic.url = url.simpleUrlString();
        this.request = this.buildRequest(url);
    }

    public int getTotalTimeout() {
        // For example, 2 retries with a 12000 ms read timeout gives (2+1)*12000 = 36000 ms.
        return (this.maxRetryTimes + 1) * this.readTimeout;
    }

    public boolean isAsync() {
        return this.async;
    }

    /**
     * These delegates read the current Request, so after redirect they reflect the new url.
     */
    public Map<String, String> getHeaders() {
        return this.request.getHeaders();
    }

    public HttpUrl getHttpUrl() {
        return this.request.getHttpUrl();
    }

    public String getUrlString() {
        return this.request.getUrlString();
    }

    public boolean isCookieEnabled() {
        // Cookies stay on unless the extension is "false" (any case). In contrast,
        // CheckContentLength needs exactly "true", and the comparison is case-sensitive.
        return !"false".equalsIgnoreCase(this.parcelableRequest.getExtProperty("EnableCookie"));
    }

    public boolean isCheckContentLength() {
       return "true".equals(this.parcelableRequest.getExtProperty("CheckContentLength"));
    }

    public boolean isHttpDnsEnabled() {
        // After the first incrementRetry, retryCount is 1, so HTTP DNS is off unless it is also
        // enabled for retries.
        return NetworkConfigCenter.isHttpDnsEnabled() && !"false".equalsIgnoreCase(this.parcelableRequest.getExtProperty("EnableHttpDns")) && (NetworkConfigCenter.isHttpDnsOnRetryEnabled() || this.retryCount == 0);

    }

    public void incrementRetry() {
        // The statistic mirrors the retry count after each increment.
        this.statistic.retryTimes = ++this.retryCount;
    }

}
