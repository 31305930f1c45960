/*
 * Connects the client through IgniteHost and calls startAdditionalDownload on the xPromoDTIS
 * channel. The service must have recorded a request starting with 11 for the package. Dart must
 * have received a dtignite startAdditionalDownload message, an xpromo onClick message and a
 * progress update.
 */
package com.welsavel.ignite.cl.aidl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welsavel.ignite.cl.IgniteRemoteService;
import in.mellavo.cryptogram.DartSide;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Dart's startAdditionalDownload installs one more game and tells Dart of the download and the click. */
@RunWith(RobolectricTestRunner.class)
public class IgniteAdditionalDownloadTest {
    @Test
    public void startAdditionalDownloadInstallsAndReportsTheClick() throws Exception {
        DartSide dart = IgniteHost.launchConnected();

        // The args pack package, source and reward; source home and reward 5 reappear in the
        // onClick message, and the call itself answers null.
        assertEquals("null", dart.call("xPromoDTIS", "{\"method\":\"startAdditionalDownload\",\"args\":\"in.mellavo.tripcross,home,5,1\"}"));

        assertTrue(IgniteRemoteService.requests.stream().anyMatch(r -> r.startsWith("11 ") && r.contains("in.mellavo.tripcross")));
        assertTrue(dart.sent("\"controller\":\"dtignite\",\"action\":\"startAdditionalDownload\",\"package\":\"in.mellavo.tripcross\""));
        assertTrue(dart.sent("\"controller\":\"xpromo\",\"action\":\"onClick\",\"package\":\"in.mellavo.tripcross\",\"feature\":\"sti_booster\",\"source\":\"home\",\"reward\":5"));
        // Only the final update is checked here: phase 2 at progress 100.
        assertTrue(dart.sent("\"packageName\":\"in.mellavo.tripcross\",\"phase\":2,\"progress\":100"));
    }
}
