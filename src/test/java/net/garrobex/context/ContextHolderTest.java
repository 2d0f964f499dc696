/*
 * Tests the network SDK's entry points against a local HttpServer started before each test on a
 * free port. It covers ContextHolder.send, async sending with a listener, cancelling a
 * RequestRunner and cache registration. The handlers script the server side: /echo reflects the
 * request, /slow delays its first two hits past the client timeout, /drip holds its body until the
 * test releases a latch, and /cache picks its caching headers from the query. The shared counter
 * and latch let each test steer and observe those handlers from the test thread.
 */
package net.garrobex.context;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Handler;
import android.os.Looper;

import anet.cache.CacheManager;
import anet.cache.HttpCacheHeaders;
import anet.channel.bytes.ByteArray;
import anet.channel.request.ByteArrayEntry;
import anetwork.channel.cache.Cache;
import anetwork.channel.aidl.DefaultFinishEvent;
import anetwork.channel.aidl.DefaultProgressEvent;
import anetwork.channel.aidl.NetworkResponse;
import anetwork.channel.aidl.ParcelableRequest;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import app.network.async.RequestContext;
import app.network.async.RequestRunner;
import net.garrobex.interceptor.Callback;
import net.garrobex.request.RequestConfig;
import network.channel.FinishListener;
import network.channel.ProgressListener;
import network.channel.ResponseCodeListener;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import parcelable.listener.ParcelableNetworkListenerWrapper;

/** The network SDK's entry points against a local HTTP server. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ContextHolderTest {

    private HttpServer server;
    private String base;
    /**
     * Counts the hits on /slow. Each handler call increments it, and the retry test resets it
     * between runs.
     */
    private final AtomicInteger slowHits = new AtomicInteger();
    /**
     * Holds /drip after its first byte until the test has cancelled. The handler gives up waiting
     * after 5 s.
     */
    private final CountDownLatch released = new CountDownLatch(1);

    @Before
    public void startServer() throws Exception {
        // Port 0 asks the OS for any free port, and a backlog of 0 uses the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A pool lets a retry be served while an earlier /slow handler still sleeps. A single
        // thread would queue it behind the sleep.
        server.setExecutor(Executors.newCachedThreadPool());
        server.createContext("/echo", ex -> {
            byte[] in = ex.getRequestBody().readAllBytes();
            // For a GET with no body and no X-Client header this is "GET  null", with two spaces,
            // which the listener test expects.
            String seen = ex.getRequestMethod() + " " + new String(in, StandardCharsets.UTF_8)
                    + " " + ex.getRequestHeaders().getFirst("X-Client");
            byte[] out = seen.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().add("X-Server", "local");
            // Status 201 rather than 200 proves the real status code is passed through.
            ex.sendResponseHeaders(201, out.length);
            ex.getResponseBody().write(out);
            ex.close();
        });
        server.createContext("/slow", ex -> {
            // the first two hits answer after the client's read timeout
            if (slowHits.incrementAndGet() <= 2) {
                sleep(1000);
            }
            // The length 2 matches the two bytes of "ok".
            ex.sendResponseHeaders(200, 2);
            // The client may already have timed out and closed, so write failures are ignored.
            try (OutputStream body = ex.getResponseBody()) {
                body.write("ok".getBytes(StandardCharsets.UTF_8));
            } catch (Exception ignored) {
            }
        });
        server.createContext("/drip", ex -> {
            // one chunk, the rest only after the client has cancelled
            ex.sendResponseHeaders(200, 0);
            try (OutputStream body = ex.getResponseBody()) {
                body.write('a');
                body.flush();
                released.await(5, TimeUnit.SECONDS);
                // Sent only after the release, by which point the test has already cancelled.
                body.write('b');
                body.flush();
                sleep(200);
                body.write('c');
            } catch (Exception ignored) {
            }
        });
        server.createContext("/cache", ex -> {
            // The query string is the rule. "expires" sends an Expires date 300 s ahead, and
            // anything else goes out verbatim as Cache-Control, such as "max-age=60".
            String rule = ex.getRequestURI().getQuery();
            if ("expires".equals(rule)) {
                ex.getResponseHeaders().add("Expires",
                        DateTimeFormatter.RFC_1123_DATE_TIME.format(ZonedDateTime.now(ZoneOffset.UTC).plusSeconds(300)));
            } else {
                ex.getResponseHeaders().add("Cache-Control", rule);
            }
            // A length of -1 sends no body.
            ex.sendResponseHeaders(200, -1);
            ex.close();
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        // Stops with no delay, closing open exchanges.
        server.stop(0);
    }

    @Test
    public void sendReturnsStatusHeadersAndBody() throws Exception {
        ParcelableRequest request = request("/echo");
        request.method = "POST";
        request.bodyEntry = new ByteArrayEntry("ping".getBytes(StandardCharsets.UTF_8));
        request.headers = new HashMap<>();
        request.headers.put("X-Client", "sdk");

        // A blocking call returning status, body, headers and statistics.
        NetworkResponse response = new ContextHolder(RuntimeEnvironment.getApplication()).send(request);

        assertEquals(201, response.getStatusCode());
        assertEquals("POST ping sdk", new String(response.getBytedata(), StandardCharsets.UTF_8));
        // Looked up without regard to case, since the received header's case may differ.
        assertEquals("local", header(response.getConnHeadFields(), "X-Server"));
        assertNotNull(response.getStatisticData());
    }

    @Test
    public void failedAttemptsAreRetriedUpToMaxRetry() throws Exception {
        ContextHolder holder = new ContextHolder(RuntimeEnvironment.getApplication());
        ParcelableRequest request = request("/slow");
        request.readTimeout = 300;

        // maxRetry 1 allows 2 attempts. Both hit the 1000 ms delay against a 300 ms read timeout
        // and fail.
        holder.maxRetry = 1;
        NetworkResponse failed = holder.send(request);
        // Failure shows as a negative status with no body.
        assertTrue(failed.getStatusCode() < 0);
        assertNull(failed.getBytedata());
        assertEquals(2, slowHits.get());

        // Three attempts are allowed: hits 1 and 2 time out again and hit 3 answers at once. That
        // gives 3 hits and a retryTime of 2.
        holder.maxRetry = 2;
        slowHits.set(0);
        NetworkResponse ok = holder.send(request);
        assertEquals(200, ok.getStatusCode());
        assertEquals("ok", new String(ok.getBytedata(), StandardCharsets.UTF_8));
        assertEquals(3, slowHits.get());
        assertEquals(2, ok.getStatisticData().retryTime);
    }

    @Test
    public void listenerGetsCodeProgressAndFinishOnItsHandler() throws Exception {
        RecordingListener listener = new RecordingListener();
        ParcelableRequest request = request("/echo");
        // The wrapper delivers callbacks through a handler on the main looper and passes "ctx" as
        // their context.
        new ContextHolder(RuntimeEnvironment.getApplication()).asyncSendWithListener(request,
                new ParcelableNetworkListenerWrapper(listener, new Handler(Looper.getMainLooper()), "ctx"));

        long deadline = System.currentTimeMillis() + 5000;
        // Callbacks are posted to the paused main looper, so it is drained in a loop for up to 5 s
        // until the finish callback arrives.
        while (listener.finish == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertNotNull(listener.finish);
        assertEquals(201, listener.finish.getHttpCode());
        assertEquals("ctx", listener.finish.getContext());
        assertEquals(201, listener.code);
        assertEquals("GET  null", listener.body.toString("UTF-8"));
        assertEquals("ctx", listener.progress.get(0).getContext());
        // The code callback comes first and finish last, with any data events in between.
        assertEquals("code", listener.events.get(0));
        assertEquals("finish", listener.events.get(listener.events.size() - 1));
    }

    @Test
    public void cancelAfterTheSendAbortsTheRequest() throws Exception {
        // Thread-safe, because the runner thread appends while the test thread reads.
        StringBuffer body = new StringBuffer();
        AtomicInteger finishCode = new AtomicInteger();
        CountDownLatch finished = new CountDownLatch(1);
        RequestRunner runner = new RequestRunner(new RequestContext(new RequestConfig(request("/drip"), 1, true),
                new Callback() {
                    @Override
                    public void onResponseCode(int code, Map<String, List<String>> headers) {
                    }

                    @Override
                    public void onDataReceive(int index, int total, ByteArray data) {
                        body.append(new String(data.getBuffer(), 0, data.getDataLength(), StandardCharsets.UTF_8));
                    }

                    @Override
                    public void onFinish(DefaultFinishEvent event) {
                        finishCode.set(event.getHttpCode());
                        finished.countDown();
                    }
                }));
        // The runner blocks on the response, so it runs on its own thread.
        new Thread(runner).start();
        long deadline = System.currentTimeMillis() + 5000;
        // Waits up to 5 s for the first chunk, 'a', to arrive.
        while (body.length() == 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }
        assertEquals("a", body.toString());

        // The cancel comes before the release, so the server sends 'b' and 'c' only after the
        // cancel.
        runner.cancel();
        released.countDown();
        assertTrue(finished.await(5, TimeUnit.SECONDS));
        // the connector stops reading and reports the cancel code, not the whole body with 200
        assertEquals(-204, finishCode.get());
        assertFalse(body.toString().contains("c"));
    }

    @Test
    public void cacheStoresEntriesAsTheirHeadersSay() throws Exception {
        ContextHolder holder = new ContextHolder(RuntimeEnvironment.getApplication());
        MapCache cache = new MapCache();
        MapCache fallback = new MapCache();
        // The fallback matches every URL. The second cache matches only URLs containing "/cache"
        // and is the one findCache must return for them.
        CacheManager.register(fallback, (url, headers) -> true, 5);
        CacheManager.register(cache, (url, headers) -> url.contains("/cache"), 1);

        // The expected TTL offset in ms for each rule. 0 means the entry is stored but stale at
        // once, and null means no entry is stored.
        Map<String, Long> expected = new HashMap<>();
        expected.put("max-age=60", 60_000L);
        expected.put("expires", 300_000L);
        expected.put("no-cache", 0L);
        expected.put("no-store", null);
        for (Map.Entry<String, Long> rule : expected.entrySet()) {
            String url = base + "/cache?" + rule.getKey();
            long before = System.currentTimeMillis();
            NetworkResponse response = holder.send(request("/cache?" + rule.getKey()));
            // No entry may come out of no-store, which is why the put below depends on it.
            Cache.Entry entry = HttpCacheHeaders.parseCacheEntry(response.getConnHeadFields());
            Cache found = CacheManager.findCache(url, null);
            assertSame(cache, found);
            if (entry != null) {
                found.put(url, entry);
            }
            if (rule.getValue() == null) {
                assertNull(cache.get(url));
            } else {
                // Expires counts from the server's Date, which has whole seconds
                long ttl = cache.get(url).ttl;
                // The window allows a second either way. With max-age=60 sent at time T, ttl must
                // lie between T + 59000 and now + 61000.
                assertTrue(rule.getKey() + " " + (ttl - before), ttl >= before + rule.getValue() - 1000
                        && ttl <= System.currentTimeMillis() + rule.getValue() + 1000);
            }
        }
        assertTrue(cache.get(base + "/cache?max-age=60").isFresh());
        // A URL only the fallback matches must get the fallback.
        assertSame(fallback, CacheManager.findCache(base + "/other", null));

        // clearAll must also empty the caches it registered, checked here through the map.
        CacheManager.clearAll();
        assertTrue(cache.map.isEmpty());
    }

    /**
     * A bare GET to base + path with no headers and no body, which tests then adjust.
     */
    private ParcelableRequest request(String path) {
        ParcelableRequest request = new ParcelableRequest();
        request.url = base + path;
        request.method = "GET";
        return request;
    }

    /**
     * Looks the name up without regard to case and returns its first value, or null when the
     * header is absent.
     */
    private static String header(Map<String, List<String>> headers, String name) {
        for (Map.Entry<String, List<String>> e : headers.entrySet()) {
            if (name.equalsIgnoreCase(e.getKey())) {
                return e.getValue().get(0);
            }
        }
        return null;
    }

    /**
     * Sleeps without throwing, since the handler lambdas cannot throw InterruptedException.
     */
    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException ignored) {
        }
    }

    /**
     * A plain in-memory Cache. Its map is readable, so the test can check entries and clearAll
     * directly.
     */
    static class MapCache implements Cache {
        final Map<String, Cache.Entry> map = new HashMap<>();

        @Override
        public Cache.Entry get(String key) {
            return map.get(key);
        }

        @Override
        public void put(String key, Cache.Entry entry) {
            map.put(key, entry);
        }

        @Override
        public void remove(String key) {
            map.remove(key);
        }

        @Override
        public void clear() {
            map.clear();
        }
    }

    /**
     * Records the order of callbacks and the streamed body. It also asserts that the response code
     * arrives on the main looper.
     */
    static class RecordingListener implements ProgressListener, FinishListener, ResponseCodeListener {
        final List<String> events = new ArrayList<>();
        final List<DefaultProgressEvent> progress = new ArrayList<>();
        final ByteArrayOutputStream body = new ByteArrayOutputStream();
        /**
         * Set last and polled by the wait loop to know the exchange is over.
         */
        volatile DefaultFinishEvent finish;
        int code;

        @Override
        public boolean onResponseCode(int code, Map<String, List<String>> headers, Object context) {
            assertEquals(Looper.getMainLooper(), Looper.myLooper());
            events.add("code");
            this.code = code;
            return false;
        }

        @Override
        public void onDataReceived(DefaultProgressEvent event, Object context) {
            events.add("data");
            progress.add(event);
            // Only the first getSize bytes of the event's buffer are body data.
            body.write(event.getBytedata(), 0, event.getSize());
        }

        @Override
        public void onFinished(DefaultFinishEvent event, Object context) {
            events.add("finish");
            finish = event;
        }
    }
}
