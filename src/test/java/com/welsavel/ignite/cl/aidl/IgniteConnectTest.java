/*
 * Covers two paths of the install-service connection. Through Dart, init answers connecting, after
 * which connectionStatus and isConnected both answer true and the service has recorded calls 2 and
 * 8. Directly, an IgniteServiceConnection whose service binder answers nothing must report a
 * failed connect to its callback and never call onConnected.
 */
package com.welsavel.ignite.cl.aidl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Binder;
import android.os.Looper;
import app.connect.IgniteServiceConnection;
import com.welsavel.ignite.cl.IgniteRemoteService;
import com.welsavel.ignite.cl.aidl.client.callbacks.IConnectionCallback;
import in.mellavo.cryptogram.DartSide;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Dart's ignite init binds the install service, reads its version and authorises the client. */
@RunWith(RobolectricTestRunner.class)
public class IgniteConnectTest {
    @Test
    public void initConnectsToTheInstallService() throws Exception {
        DartSide dart = IgniteHost.launch();
        // The status is false before init, so the later true comes from init.
        assertEquals("false", dart.call("xPromoDTIS", IgniteHost.CONNECTION_STATUS));

        // init answers connecting, not the outcome; the next query already sees the connection.
        assertEquals("connecting", dart.call("ignite", "{\"method\":\"init\",\"args\":\"secret.example\"}"));

        assertEquals("true", dart.call("xPromoDTIS", IgniteHost.CONNECTION_STATUS));
        assertEquals("true", dart.call("ignite", "{\"method\":\"isConnected\",\"args\":\"\"}"));
        // containsAll ignores order and extra entries, so other calls recorded during launch do
        // not fail the check.
        assertTrue(IgniteRemoteService.calls.containsAll(Arrays.asList(2, 8)));
    }

    @Test
    public void aServiceWhoseVersionCannotBeReadTellsTheWaitingCallbackThatTheConnectFailed() {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName service = new ComponentName("com.welsavel.ignite", IgniteRemoteService.ACTION);
        // The package manager must know the component and resolve the action to it, or the bind
        // intent would not reach the service.
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(service);
        shadowOf(app.getPackageManager()).addIntentFilterForService(service, new IntentFilter(IgniteRemoteService.ACTION));
        // The service binds but answers no call, so its version gives no data.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(new Intent().setComponent(service), service, new Binder());
        IgniteServiceConnection connection = new IgniteServiceConnection(app, "client.example", "secret.example");
        List<String> heard = new ArrayList<>();

        // The callback records both outcomes in heard, so the final equality shows that
        // onConnected never ran and onDisconnected ran exactly once.
        connection.connect(new IConnectionCallback() {
            @Override
            public void onConnected() {
                heard.add("connected");
            }

            @Override
            public void onDisconnected(String reason) {
                heard.add(reason);
            }
        });
        // Idling the main looper delivers the queued main-thread work, including the service
        // connection, so heard is filled before the assert.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(Arrays.asList("Connection failed to unknown reason."), heard);
    }
}
