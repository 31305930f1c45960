package com.welsavel.ignite.cl.aidl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welsavel.ignite.cl.IgniteRemoteService;
import in.mellavo.cryptogram.DartSide;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Dart's queries of the service: each is requested at once and the service's answer comes back as
 * a dtignite message whose result holds the answer's fields as JSON; the version is answered at once.
 */
@RunWith(RobolectricTestRunner.class)
public class IgniteQueryTest {
    @Test
    public void queriesAnswerThroughDtignite() throws Exception {
        DartSide dart = IgniteHost.launchConnected();

        query(dart, "getApplications", "");
        assertEquals("in.mellavo.wordtrip", query(dart, "getApplicationDetails", "in.mellavo.wordtrip").getJSONObject("appSummary").getString("packageName"));
        assertEquals("in.mellavo.sister", query(dart, "getInventory", "").getJSONArray("packages").getString(0));
        query(dart, "getTaskInfo", "stand-in-task");
        assertEquals("stand-in-dtid", query(dart, "getOneDTID", "").getJSONObject("propertyDetails").getString("propertyValue"));
        assertTrue(IgniteRemoteService.requests.stream().anyMatch(r -> r.startsWith("7 ") && r.contains("in.mellavo.wordtrip")));
        assertTrue(IgniteRemoteService.requests.contains("3 stand-in-task"));
        assertEquals("{\"sdkVersion\":\"4.1.4\",\"igniteVersion\":\"stand-in\"}", dart.call("ignite", "{\"method\":\"version\",\"args\":\"\"}"));
    }

    /** The result of the request's success message. */
    private static JSONObject query(DartSide dart, String method, String args) throws Exception {
        assertEquals("requested", dart.call("ignite", "{\"method\":\"" + method + "\",\"args\":\"" + args + "\"}"));
        String success = "\"controller\":\"dtignite\",\"action\":\"" + method + "\",\"state\":\"success\"";
        assertTrue(method, dart.sent(success));
        String message = dart.messages.stream().filter(m -> m.contains(success)).findFirst().get();
        return new JSONObject(new JSONObject(message.substring(message.indexOf('{'))).getString("result"));
    }
}
