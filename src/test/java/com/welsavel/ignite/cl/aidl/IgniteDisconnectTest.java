/*
 * Connects the client, then takes the activity through pause, stop and destroy. It checks that a
 * service connection was unbound and that the static flags AdUtils.igniteEnabled and
 * PromoLauncher.installed are both false.
 */
package com.welsavel.ignite.cl.aidl;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import app.ads5.AdUtils;
import app.datasharing.PromoLauncher;
import in.mellavo.cryptogram.DartSide;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** Destroying the activity disconnects the client: the service is unbound and Ignite is off. */
@RunWith(RobolectricTestRunner.class)
public class IgniteDisconnectTest {
    @Test
    public void destroyDisconnectsFromTheService() throws Exception {
        DartSide dart = IgniteHost.launchConnected();

        dart.controller.pause().stop().destroy();
        // Runs any main-thread work the destroy posted before the checks read any state.
        ShadowLooper.idleMainLooper();

        // Non-empty only shows that at least one connection was unbound; which one is not checked.
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getUnboundServiceConnections().isEmpty());
        assertFalse(AdUtils.igniteEnabled);
        assertFalse(PromoLauncher.installed);
    }
}
