/*
 * Without connecting the service, makes the multi-game modal calls initModalView,
 * multiGameModalViewSuccess and closeMultiGameModal. After each call it checks the message Dart
 * receives.
 */
package com.welsavel.ignite.cl.aidl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import in.mellavo.cryptogram.DartSide;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The multi-game modal's calls, in the order Dart makes them: each sends Dart the message for the modal's next step. */
@RunWith(RobolectricTestRunner.class)
public class IgniteModalTest {
    @Test
    public void modalCallsSendTheirMessages() throws Exception {
        DartSide dart = IgniteHost.launch();

        // The env arg prod comes back in initParams beside isTablet false and gameId 37; the
        // call's own answer is not checked.
        dart.call("xPromoDTIS", "{\"method\":\"initModalView\",\"args\":\"prod\"}");
        assertTrue(dart.sent("\"controller\":\"dtignite\",\"action\":\"init\",\"initParams\":{\"isTablet\":false,\"env\":\"prod\",\"gameId\":37}"));

        // The third arg, 1, comes back as flowType in additionalInfo, and the source home is
        // echoed too.
        assertEquals("null", dart.call("xPromoDTIS", "{\"method\":\"multiGameModalViewSuccess\",\"args\":\"in.mellavo.sister,home,1\"}"));
        assertTrue(dart.sent("\"action\":\"featureViewSuccess\",\"feature\":\"sti_booster\",\"source\":\"home\",\"additionalInfo\":{\"flowType\":\"1\"}"));

        // Closing sends Dart an eligibility query for sti_booster that names the callback meant to
        // receive the answer.
        assertEquals("null", dart.call("xPromoDTIS", "{\"method\":\"closeMultiGameModal\",\"args\":\"in.mellavo.sister,home,1\"}"));
        assertTrue(dart.sent("\"action\":\"isFeatureEligible\",\"feature\":\"sti_booster\",\"featureResponseCallback\":\"stiMultiGameXpromoObj.stiBoosterTargetedFeatureRes\""));
    }
}
