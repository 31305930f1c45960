/*
 * Connects, starts the install of one package and expects a true answer. The service must record a
 * request 11 naming the package, and Dart must get four progress updates for it.
 */
package com.welsavel.ignite.cl.aidl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welsavel.ignite.cl.IgniteRemoteService;
import in.mellavo.cryptogram.DartSide;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Dart's startInstall reaches the service; each step of the install comes back to Dart. */
@RunWith(RobolectricTestRunner.class)
public class IgniteInstallTest {
    @Test
    public void startInstallReportsScheduledStartedProgressAndSuccess() throws Exception {
        DartSide dart = IgniteHost.launchConnected();

        assertEquals("true", dart.call("xPromoDTIS",
                "{\"method\":\"startInstall\",\"args\":\"in.mellavo.sister,home,10,false,true,0,0,,,false,en,false\"}"));

        assertTrue(IgniteRemoteService.requests.stream().anyMatch(r -> r.startsWith("11 ") && r.contains("in.mellavo.sister")));
        // Each expected fragment starts with the package field, so updates for another package
        // cannot match them.
        String update = "\"packageName\":\"in.mellavo.sister\",";
        // The expected steps are phase 0 at 0, phase 1 at 0 and 50, then phase 2 at 100.
        assertTrue(dart.sent(update + "\"phase\":0,\"progress\":0"));
        assertTrue(dart.sent(update + "\"phase\":1,\"progress\":0"));
        assertTrue(dart.sent(update + "\"phase\":1,\"progress\":50"));
        assertTrue(dart.sent(update + "\"phase\":2,\"progress\":100"));
    }
}
