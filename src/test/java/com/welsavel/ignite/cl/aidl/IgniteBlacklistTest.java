/*
 * Blacklists a package over xPromoDTIS and then starts its install. The activity must open the
 * package's market details page, and the service must record no call 11.
 */
package com.welsavel.ignite.cl.aidl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import com.welsavel.ignite.cl.IgniteRemoteService;
import in.mellavo.cryptogram.DartSide;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A package Dart lists in updateBlacklist is not installed through the service: its store page opens. */
@RunWith(RobolectricTestRunner.class)
public class IgniteBlacklistTest {
    @Test
    public void updateBlacklistOpensTheStoreInsteadOfInstalling() throws Exception {
        DartSide dart = IgniteHost.launchConnected();

        // The args hold the package and a number after a colon; the call answers null.
        assertEquals("null", dart.call("xPromoDTIS", "{\"method\":\"updateBlacklist\",\"args\":\"in.mellavo.wordtrip:1\"}"));
        assertEquals("true", dart.call("xPromoDTIS", "{\"method\":\"startInstall\",\"args\":\"in.mellavo.wordtrip,home,10,false,true,0,0,,,false,en,false\"}"));

        assertEquals("market://details?id=in.mellavo.wordtrip", shadowOf(dart.controller.get()).getNextStartedActivity().getDataString());
        // The call log must lack 11, the same number the install tests expect when an install goes
        // through the service.
        assertFalse(IgniteRemoteService.calls.contains(11));
    }
}
