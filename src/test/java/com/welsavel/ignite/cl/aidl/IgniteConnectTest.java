package com.welsavel.ignite.cl.aidl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.welsavel.ignite.cl.IgniteRemoteService;
import in.mellavo.cryptogram.DartSide;
import java.util.Arrays;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Dart's ignite init binds the install service, reads its version and authorises the client. */
@RunWith(RobolectricTestRunner.class)
public class IgniteConnectTest {
    @Test
    public void initConnectsToTheInstallService() throws Exception {
        DartSide dart = IgniteHost.launch();
        assertEquals("false", dart.call("xPromoDTIS", IgniteHost.CONNECTION_STATUS));

        assertEquals("connecting", dart.call("ignite", "{\"method\":\"init\",\"args\":\"secret.example\"}"));

        assertEquals("true", dart.call("xPromoDTIS", IgniteHost.CONNECTION_STATUS));
        assertEquals("true", dart.call("ignite", "{\"method\":\"isConnected\",\"args\":\"\"}"));
        assertTrue(IgniteRemoteService.calls.containsAll(Arrays.asList(2, 8)));
    }
}
