/*
 * Turns HTTP response headers into a cache entry and converts between epoch milliseconds and HTTP
 * date strings. parseCacheEntry reads Cache-Control, Date, Expires, Last-Modified and ETag, uses
 * parseDate for the date headers, and stores an absolute expiry time in the entry's ttl. parseDate
 * and formatDate share one lazily created formatter per thread from getDateFormat.
 */
package anet.cache;

import anet.channel.util.HttpHelper;

import anetwork.channel.cache.Cache;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * HttpHeader Cache解析
 * 
 */
public class HttpCacheHeaders {

    public static final TimeZone GMT = TimeZone.getTimeZone("GMT");

    public static final ThreadLocal<SimpleDateFormat> dateFormatCache = new ThreadLocal<SimpleDateFormat>();

    /**
     * Returns 0 for an empty string, for unparsable text, or when characters remain after the
     * parsed date, so trailing text rejects the whole value.
     */
    public static long parseDate(String dateString) {
        if (dateString.length() == 0) {
            return 0;
        }

        try {
            ParsePosition position = new ParsePosition(0);
            java.util.Date date = getDateFormat().parse(dateString, position);
            if (position.getIndex() != dateString.length()) {
                return 0;
            }
            return date.getTime();
        } catch (Exception ex) {
            return 0;
        }
    }

    public static Cache.Entry parseCacheEntry(Map<String, List<String>> responseHeaders) {
        long now = System.currentTimeMillis();

        long serverDate = 0;
        long ttl = 0;

        boolean hasCacheControlTtl = false;

        String headerValue;

        headerValue = HttpHelper.getSingleHeaderFieldByKey(responseHeaders,
            "Cache-Control");
        if (headerValue != null) {
            // a present Cache-Control header alone decides the ttl
            hasCacheControlTtl = true;
            // Tokens are trimmed so "public, max-age=60" matches. no-store refuses caching
            // outright, no-cache ends the scan so a later max-age is ignored, and an unparsable
            // max-age keeps the earlier ttl. Without any max-age, ttl stays 0.
            String[] tokens = headerValue.split(",");

            for (int i = 0; i < tokens.length; i++) {
                String token = tokens[i].trim();
                if (token.equals("no-store"))
                    return null;
                else if (token.equals("no-cache")) {
                    ttl = 0;
                    hasCacheControlTtl = true;

                    break;
                } else if (token.startsWith("max-age=")) {
                    try {
                        ttl = Long.parseLong(token.substring("max-age=".length()));
                        hasCacheControlTtl = true;
                    } catch (Exception ex) {
                        // ignore parse error
                    }

                }
            }
        }

        headerValue = HttpHelper.getSingleHeaderFieldByKey(responseHeaders,
            "Date");
        if (headerValue != null) {
            serverDate = parseDate(headerValue);

        }

        long expireDate = 0;
        headerValue = HttpHelper.getSingleHeaderFieldByKey(responseHeaders,
            "Expires");
        if (headerValue != null) {
            expireDate = parseDate(headerValue);

        }

        long lastModified = 0;
        headerValue = HttpHelper.getSingleHeaderFieldByKey(responseHeaders,
            "Last-Modified");
        if (headerValue != null) {
            lastModified = parseDate(headerValue);

        }

        String eTag = HttpHelper.getSingleHeaderFieldByKey(responseHeaders, "ETag");

        if (hasCacheControlTtl) {
            // Seconds become an absolute time in milliseconds: max-age=60 gives now + 60000, and
            // no max-age gives now.
            ttl = now + ttl * 1000;

        } else if (serverDate > 0 && expireDate >= serverDate) {
            // Expires is measured against the server's Date, not the local clock: Date 10:00:00
            // and Expires 10:05:00 give now + 300000.
            ttl = now + (expireDate - serverDate);
        } else if (lastModified > 0) {
            // With only Last-Modified, the entry is kept but expires at the moment it is created.
            ttl = now;
        } else {
            ttl = 0;
        }

        // A ttl of 0 here normally means no freshness header applied, and without an ETag such a
        // response yields no entry.
        if (ttl == 0 && eTag == null) {
            return null;
        }

        Cache.Entry entry = new Cache.Entry();
        entry.etag = eTag;
        entry.ttl = ttl;
        entry.serverDate = serverDate;
        entry.lastModified = lastModified;
        entry.responseHeaders = responseHeaders;
        return entry;

    }

    public static String formatDate(long dateValue) {
        return getDateFormat().format(new java.util.Date(dateValue));
    }

    public static SimpleDateFormat getDateFormat() {
        SimpleDateFormat format = dateFormatCache.get();
        if (format == null) {
            // SimpleDateFormat is not thread-safe, hence one per thread. The US locale and GMT
            // zone give English day and month names and a GMT suffix.
            format = new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss 'GMT'", Locale.US);
            format.setTimeZone(GMT);
            dateFormatCache.set(format);
        }
        return format;
    }

}
