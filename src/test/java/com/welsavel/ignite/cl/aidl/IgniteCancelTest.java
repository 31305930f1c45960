/*
 * Connects, calls cancelTask with a package and a source, and expects a true answer and a service
 * request made of 4 and the package name.
 */
package com.welsavel.ignite.cl.aidl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welsavel.ignite.cl.IgniteRemoteService;
import in.mellavo.cryptogram.DartSide;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Dart's cancelTask sends the package's cancel request to the service. */
@RunWith(RobolectricTestRunner.class)
public class IgniteCancelTest {
    @Test
    public void cancelTaskSendsTheCancelRequest() throws Exception {
        DartSide dart = IgniteHost.launchConnected();

        // The expected request holds only the package; the source home from the args is not part
        // of it.
        assertEquals("true", dart.call("xPromoDTIS", "{\"method\":\"cancelTask\",\"args\":\"in.mellavo.sister,home\"}"));

        assertTrue(IgniteRemoteService.requests.contains("4 in.mellavo.sister"));
    }
}
