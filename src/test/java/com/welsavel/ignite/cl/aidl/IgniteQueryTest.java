package com.welsavel.ignite.cl.aidl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welsavel.ignite.cl.IgniteRemoteService;
import in.mellavo.cryptogram.DartSide;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Dart's queries of the service: each is requested at once and the service's answer comes back as
 * a dtignite message; the version is answered at once.
 */
@RunWith(RobolectricTestRunner.class)
public class IgniteQueryTest {
    @Test
    public void queriesAnswerThroughDtignite() throws Exception {
        DartSide dart = IgniteHost.launchConnected();

        query(dart, "getApplications", "");
        query(dart, "getApplicationDetails", "in.mellavo.sister");
        query(dart, "getInventory", "");
        query(dart, "getTaskInfo", "stand-in-task");
        query(dart, "getOneDTID", "");
        assertTrue(IgniteRemoteService.requests.stream().anyMatch(r -> r.startsWith("7 ") && r.contains("in.mellavo.sister")));
        assertTrue(IgniteRemoteService.requests.contains("3 stand-in-task"));
        assertTrue(dart.sent("PropertyName = onedtid, PropertyValue = stand-in-dtid, RefreshTIme in epoch time="));
        assertEquals("{\"sdkVersion\":\"4.1.4\",\"igniteVersion\":\"stand-in\"}", dart.call("ignite", "{\"method\":\"version\",\"args\":\"\"}"));
    }

    private static void query(DartSide dart, String method, String args) throws Exception {
        assertEquals("requested", dart.call("ignite", "{\"method\":\"" + method + "\",\"args\":\"" + args + "\"}"));
        assertTrue(method, dart.sent("\"controller\":\"dtignite\",\"action\":\"" + method + "\",\"state\":\"success\""));
    }
}
