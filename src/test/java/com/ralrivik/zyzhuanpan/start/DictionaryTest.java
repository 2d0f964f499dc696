/*
 * Checks lookups in the server dictionary through CommonNet against the test backend. Each lookup
 * answers through a callback that sets result, and await waits for that callback. It also covers a
 * base URL set without a trailing slash, the '#'-split list stored by LbCommon.build(), and a
 * stopped server.
 */
package com.ralrivik.zyzhuanpan.start;

import static org.junit.Assert.assertEquals;

import com.prinorio.lb_common.LbCommon;
import com.ralrivik.zyzhuanpan.BackendTest;
import com.ralrivik.zyzhuanpan.net.CommonNet;

import java.util.Arrays;

import org.junit.Test;

/** The server dictionary (getinfo?key=) through the app's second line, pointed at the backend by its saved URL. */
public class DictionaryTest extends BackendTest {
    /**
     * Stays null until a lookup's callback fires, which makes a non-null value the signal to stop
     * waiting.
     */
    private String result;

    @Test
    public void lookupReturnsTheBackendsValue() {
        backend.dict.put("im_sdkappid", "1400123456");
        // The callback is a function returning Unit, so the Java lambda returns null.
        CommonNet.INSTANCE.getAppConfigType("im_sdkappid", s -> { result = s; return null; });
        await(() -> result != null);
        assertEquals("1400123456", result);
        // The recorded "getinfo" request must carry the looked-up name as its key parameter.
        assertEquals("im_sdkappid", backend.request("getinfo").params.get("key"));
    }

    @Test
    public void aSecureLineWithoutTrailingSlashStillMovesToTheSavedHost() {
        // The lookup is expected to reach the backend even with this base URL, since the assertion
        // below needs the backend's value.
        LbCommon.INSTANCE.setBaseUrl2("https://ads.example");
        backend.dict.put("im_sdkappid", "1400123456");
        CommonNet.INSTANCE.getAppConfigType("im_sdkappid", s -> { result = s; return null; });
        await(() -> result != null);
        assertEquals("1400123456", result);
    }

    @Test
    public void oaidErrorListIsStoredSplitAtHash() {
        backend.dict.put("hw_oaid_error_list", "00000000-0000#unknown");
        // Its lookup runs in LbCommon.build(), at App start: again here, now that the app points at the backend.
        LbCommon.INSTANCE.build();
        await(() -> !LbCommon.INSTANCE.getHwOaidErrorList().isEmpty());
        // The list keeps the order of the parts between the '#' separators.
        assertEquals(Arrays.asList("00000000-0000", "unknown"), LbCommon.INSTANCE.getHwOaidErrorList());
    }

    @Test
    public void lookupGivesEmptyWhenTheServerIsDown() {
        // With the server stopped the request fails, and the callback must still fire, with ""
        // rather than never.
        backend.stop();
        CommonNet.INSTANCE.getCommonDictionary("im_sdkappid", s -> { result = s; return null; });
        await(() -> result != null);
        assertEquals("", result);
    }
}
