/*
 * Launches without connecting, asks for the available packages and starts an install, and expects
 * no view message yet. After initStatus with 1, the held-back view message must reach Dart with
 * the package, source and reward from the install call.
 */
package com.welsavel.ignite.cl.aidl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import in.mellavo.cryptogram.DartSide;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Dart's initStatus turns the install launcher on: the view held back before it goes to Dart. */
@RunWith(RobolectricTestRunner.class)
public class IgniteInitStatusTest {
    @Test
    public void initStatusReleasesTheViewHeldBackBeforeIt() throws Exception {
        DartSide dart = IgniteHost.launch();
        // An empty answer means no packages are listed yet.
        assertEquals("", dart.call("xPromoDTIS", "{\"method\":\"packagesAvailable\",\"args\":\"\"}"));
        // Its answer is not checked; only the missing view message matters before initStatus.
        dart.call("xPromoDTIS", "{\"method\":\"startInstall\",\"args\":\"in.mellavo.sister,home,10,false,true,0,0,,,false,en,false\"}");
        assertFalse(dart.sent("\"action\":\"view\""));

        assertEquals("null", dart.call("xPromoDTIS", "{\"method\":\"initStatus\",\"args\":\"1\"}"));

        assertTrue(dart.sent("\"action\":\"view\",\"viewParams\":{\"packageName\":\"in.mellavo.sister\",\"source\":\"home\",\"reward\":10"));
    }
}
