package com.moloco.sdk.internal.publisher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.util.Log;

import com.welsavel.ignite.cl.aidl.IIgniteService;
import com.welsavel.ignite.cl.aidl.IgniteServiceSdk;
import com.welsavel.ignite.cl.aidl.client.callbacks.IConnectionCallback;

import app.bridge2.IgniteConnectionCallback;
import app.bridge2.NativeUtils;

import io.flutter.plugin.common.MethodCall;

/**
 * The app's wrapper of the Ignite install service for Dart's "ignite" calls: a is the service once
 * initialized, b_3 its connection callback, c the receiver of the service's update broadcasts.
 */
public final class G_2 {
    public static IIgniteService a;
    public static IConnectionCallback b_3;
    public static BroadcastReceiver c;

    /** The context receivers are registered on: the application's, so they outlive an activity. */
    public static Context q(Context context) {
        return context.getApplicationContext();
    }

    /**
     * Dart's "ignite" call, action in "a": "init" (clientId "id", clientSecret "secret") starts
     * and connects the service; "setAutoUpdateEnabled" ("enabled") stores the opt-in;
     * "isConnected" tells whether the service is connected. Unknown actions answer null.
     */
    public static String r(MethodCall call) {
        String action = call.argument("a");
        Log.d("cryptogram", "ignite: dart call " + action);
        if (action == null) {
            return null;
        }
        switch (action) {
            case "init":
                String clientId = call.argument("id");
                String clientSecret = call.argument("secret");
                a = IgniteServiceSdk.INSTANCE.init(NativeUtils.appContext, clientId, clientSecret, false);
                if (b_3 == null) {
                    b_3 = new IgniteConnectionCallback();
                }
                a.connect(b_3);
                return "true";
            case "setAutoUpdateEnabled":
                Boolean enabled = call.argument("enabled");
                IgniteServiceSdk.INSTANCE.setAutoUpdateEnabled(enabled != null && enabled, false, null, null);
                return "true";
            case "isConnected":
                return String.valueOf(a != null && a.isConnected());
            default:
                return null;
        }
    }
}
