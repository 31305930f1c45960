/*
 * Launches with no install service registered. init still answers connecting while the status
 * stays false. getApplications is accepted as requested, but Dart gets an error-state answer for
 * it.
 */
package com.welsavel.ignite.cl.aidl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import in.mellavo.cryptogram.DartSide;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** With no install service on the device, init connects nothing and a query answers Dart with the not-connected error. */
@RunWith(RobolectricTestRunner.class)
public class IgniteNoServiceTest {
    @Test
    public void withoutTheServiceQueriesAnswerNotConnected() throws Exception {
        // Unlike IgniteHost.launch, no service is installed here, so the bind has nothing to
        // reach.
        DartSide dart = new DartSide();
        dart.launch();
        dart.call("dartChannelInitialized", "{}");

        assertEquals("connecting", dart.call("ignite", "{\"method\":\"init\",\"args\":\"secret.example\"}"));
        assertEquals("false", dart.call("xPromoDTIS", IgniteHost.CONNECTION_STATUS));

        // The call answers requested even without a connection, and the failure arrives as a
        // separate getApplications message carrying code 25.
        assertEquals("requested", dart.call("ignite", "{\"method\":\"getApplications\",\"args\":\"\"}"));
        assertTrue(dart.sent("\"action\":\"getApplications\",\"state\":\"error\",\"result\":\"25 - Ignite Service is not connected\""));
    }
}
