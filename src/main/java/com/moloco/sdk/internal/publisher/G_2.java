package com.moloco.sdk.internal.publisher;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.util.Log;

import com.welsavel.ignite.cl.aidl.IIgniteService;
import com.welsavel.ignite.cl.aidl.IgniteServiceSdk;
import com.welsavel.ignite.cl.aidl.client.callbacks.IConnectionCallback;
import com.welsavel.ignite.cl.aidl.client.callbacks.IResponseCallback;
import com.welsavel.ignite.cl.aidl.client.models.Progress;
import com.welsavel.ignite.cl.aidl.client.models.Response;
import com.welsavel.ignite.cl.aidl.client.models.TaskInfo;
import com.welsavel.ignite.cl.aidl.client.models.Version;
import com.welsavel.ignite.cl.aidl.client.models.error.Error;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

import org.json.JSONObject;

import app.bridge2.IgniteConnectionCallback;
import app.bridge2.NativeUtils;
import app.flutter.FlutterBridge;

import io.flutter.plugin.common.MethodCall;

/**
 * The app's wrapper of the Ignite install service for Dart's "ignite" calls: a is the service once
 * initialized, b_3 its connection callback, c the receiver of the service's update broadcasts.
 */
public final class G_2 {
    public static IIgniteService a;
    public static IConnectionCallback b_3;
    public static BroadcastReceiver c;
    /** The application context, kept by AdUtils.applicationContextOf. */
    public static Context e;

    /** Element class of a one-argument generic type such as List<String>. */
    public static Type b(ParameterizedType type) {
        return type.getActualTypeArguments()[0];
    }

    /** The context receivers are registered on: the application's, so they outlive an activity. */
    public static Context q(Context context) {
        return context.getApplicationContext();
    }

    /**
     * Dart's "ignite" call, action in "a": "init" (clientId "id", clientSecret "secret") starts
     * and connects the service; "setAutoUpdateEnabled" ("enabled") stores the opt-in;
     * "isConnected" tells whether the service is connected; "isAutoUpdateEnabled" and "version"
     * answer at once. The queries ("getApplications", "getApplicationDetails" with "package",
     * "getInventory", "getTaskInfo" with "taskId", "getOneDTID") answer "requested" and send each
     * result to Dart as a "dtignite" message. Unknown actions answer null.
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
            case "isAutoUpdateEnabled":
                return String.valueOf(IgniteServiceSdk.INSTANCE.getIsAutoUpdateEnabled());
            case "version":
                Version version = IgniteServiceSdk.INSTANCE.instance().version();
                return version == null ? null : version.getSdkVersion() + "," + version.getIgniteVersion();
            case "getOneDTID":
                IgniteServiceSdk.INSTANCE.getOneDTID(new DartCallback(action));
                return "requested";
            case "getApplications":
                IgniteServiceSdk.INSTANCE.instance().getApplications(new DartCallback(action));
                return "requested";
            case "getApplicationDetails":
                IgniteServiceSdk.INSTANCE.instance().getApplicationDetails(call.argument("package"), new DartCallback(action));
                return "requested";
            case "getInventory":
                IgniteServiceSdk.INSTANCE.instance().getInventory(new DartCallback(action), new android.os.Bundle(), new android.os.Bundle());
                return "requested";
            case "getTaskInfo":
                IgniteServiceSdk.INSTANCE.instance().getTaskInfo(call.argument("taskId"), new DartCallback(action), new android.os.Bundle());
                return "requested";
            default:
                return null;
        }
    }

    /** Sends each answer to one query to Dart, tagged with the query's action and its state. */
    private static final class DartCallback implements IResponseCallback {
        private final String action;

        DartCallback(String action) {
            this.action = action;
        }

        @Override
        public void onScheduled(TaskInfo taskInfo) {
            send("scheduled", String.valueOf(taskInfo));
        }

        @Override
        public void onStart(TaskInfo taskInfo) {
            send("started", String.valueOf(taskInfo));
        }

        @Override
        public void onProgress(Progress progress) {
            send("progress", String.valueOf(progress.getValue()));
        }

        @Override
        public void onSuccess(Response result) {
            send("success", String.valueOf(result));
        }

        @Override
        public void onError(Error error) {
            send("error", error.getCode() + " - " + error.getMessage());
        }

        private void send(String state, String value) {
            try {
                JSONObject message = new JSONObject();
                message.put("route", "pspn");
                message.put("controller", "dtignite");
                message.put("action", action);
                message.put("state", state);
                message.put("result", value);
                FlutterBridge.sendOrQueueMessage(message.toString());
            } catch (Exception ignored) {
            }
        }
    }
}
