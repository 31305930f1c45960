package com.welsavel.ignite.cl.aidl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welsavel.ignite.cl.IgniteRemoteService;
import in.mellavo.cryptogram.DartSide;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Dart's application query: requested at once, the service's answer comes back as a dtignite message. */
@RunWith(RobolectricTestRunner.class)
public class IgniteQueryTest {
    @Test
    public void getApplicationsAnswersThroughDtignite() throws Exception {
        DartSide dart = IgniteHost.launchConnected();

        assertEquals("requested", dart.call("ignite", "{\"method\":\"getApplications\",\"args\":\"\"}"));

        assertTrue(IgniteRemoteService.calls.contains(6));
        assertTrue(dart.sent("\"controller\":\"dtignite\",\"action\":\"getApplications\",\"state\":\"success\""));
    }
}
