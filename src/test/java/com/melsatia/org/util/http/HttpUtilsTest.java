/*
 * Calls HttpUtils.get against one stub server shared by the whole class and reads what the handler
 * holds once the call ends. A known path gives a success whose result object yields the inserted
 * row. An unknown path gives a failure with the result error code.
 */
package com.melsatia.org.util.http;

import android.os.Looper;
import android.os.Message;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Map;

import stubserver.StubServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HttpUtilsTest {
    private static StubServer server;

    @BeforeClass
    public static void start() throws Exception {
        server = StubServer.start("--port", "0");
    }

    @AfterClass
    public static void stop() {
        server.stop();
    }

    /**
     * Records only that finalMessage has run; the other callbacks are left empty.
     */
    static class Recorder extends HttpHandler {
        boolean done;
        @Override public void dealMessage(Message msg) {}
        @Override public void hasError() {}
        @Override public void finalMessage(Message msg) { done = true; }
    }

    private static Recorder request(String url) throws InterruptedException {
        Recorder h = new Recorder();
        new HttpUtils(1).setUrl(url).get(h);
        // Up to 100 rounds of 50 ms, about five seconds, and each round idles the main looper so
        // the handler's posted messages run. It returns even while done is false, which leaves the
        // asserts to fail.
        for (int i = 0; i < 100 && !h.done; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return h;
    }

    @Test
    public void theMsgEnvelopeBecomesTheResult() throws Exception {
        String k = server.publicUrl + "/k/1/api/hz/announcement/";
        // The insert's outcome is not checked; only the later listing is.
        request(k + "insert_announcement_info?user_id=1001&branch_id=11&title=Hello");
        Recorder h = request(k + "get_announcement_list?user_id=1001&branch_id=11&page_no=1");
        assertTrue(h.getSuccess());
        // getObjectList reads the list found under page, then list, in the result object as maps,
        // and the first entry's title must be the inserted one.
        assertEquals("Hello", h.getObjectList(h.getResult().obj.toString(), Map.class, "page", "list").get(0).get("title"));
    }

    @Test
    public void aRefusedRequestCarriesTheServerMessage() throws Exception {
        Recorder h = request(server.publicUrl + "/k/1/api/nothing/here");
        assertFalse(h.getSuccess());
        assertEquals(ErrorCode.Error_Result_error, h.getErrorCode());
        assertFalse(h.getResult().success);
    }
}
