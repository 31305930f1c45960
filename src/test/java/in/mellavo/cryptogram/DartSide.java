package in.mellavo.cryptogram;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.ContentProvider;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import com.welsavel.ignite.cl.IgniteRemoteService;
import io.flutter.embedding.engine.dart.DartExecutor;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Dart's part and no more, for the start and the tests: launches the app as Android does (the
 * Application from the manifest, then MainActivity through create, start and resume), sends
 * Dart's calls on their channels and keeps every reply and every message the app sends back.
 */
public class DartSide {
    public static final String METHOD_CHANNEL = "in.mellavo.flutter.method";

    /** What the app sent to Dart, in order: "channel: message". */
    public final List<String> messages = Collections.synchronizedList(new ArrayList<>());
    public ActivityController<? extends Activity> controller;

    @SuppressWarnings("unchecked")
    public Activity launch() throws Exception {
        if (System.getenv("DEBUGLOG") != null) {
            ShadowLog.stream = System.out;
        }
        // On Android the runtime's handler stands behind Crashlytics' one; with none behind it
        // Crashlytics ends the JVM when a Firebase background task fails offline.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
        // Android creates the manifest's content providers (Firebase's start among them) before
        // the app runs; Robolectric creates one only when it is first queried, so the host does it.
        Application app = RuntimeEnvironment.getApplication();
        List<ProviderInfo> providers = new ArrayList<>(Arrays.asList(app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers));
        providers.sort((a, b) -> b.initOrder - a.initOrder);
        for (ProviderInfo provider : providers) {
            Robolectric.buildContentProvider((Class<ContentProvider>) Class.forName(provider.name)).create(provider);
        }
        DartExecutor.setDefaultDartListener((channel, message) -> {
            if (message instanceof MethodCall) {
                MethodCall call = (MethodCall) message;
                messages.add(channel + ": " + call.method + " " + call.arguments);
            } else {
                messages.add(channel + ": " + message);
            }
            return null;
        });
        Class<? extends Activity> main =
                (Class<? extends Activity>) Class.forName("in.mellavo.cryptogram.MainActivity");
        controller = Robolectric.buildActivity(main).setup();
        ShadowLooper.idleMainLooper();
        return controller.get();
    }

    /** Sends one call as Dart does and returns the reply: the result, "error: code message" or "notImplemented". */
    public String call(String channel, String method, String jsonArguments) throws Exception {
        Object arguments = jsonArguments == null || jsonArguments.isEmpty() ? null : toJava(new org.json.JSONTokener(jsonArguments).nextValue());
        final String[] reply = {null};
        DartExecutor executor = executor();
        executor.callFromDart(channel, method, arguments, new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                reply[0] = String.valueOf(result);
            }

            @Override
            public void error(String code, String message, Object details) {
                reply[0] = "error: " + code + " " + message;
            }

            @Override
            public void notImplemented() {
                reply[0] = "notImplemented";
            }
        });
        for (int i = 0; i < 100 && reply[0] == null; i++) {
            ShadowLooper.idleMainLooper();
            if (reply[0] == null) {
                Thread.sleep(20);
            }
        }
        ShadowLooper.idleMainLooper();
        return reply[0] == null ? "no reply" : reply[0];
    }

    /**
     * Installs the app-install service on the device: on a device it is another app that exports
     * its action; here the stand-in is registered for that action and bound in-process.
     */
    public static void installIgniteService() {
        Application app = RuntimeEnvironment.getApplication();
        ComponentName service = new ComponentName("com.welsavel.ignite", IgniteRemoteService.ACTION);
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(service);
        shadowOf(app.getPackageManager()).addIntentFilterForService(service, new IntentFilter(IgniteRemoteService.ACTION));
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent().setComponent(service), service, IgniteRemoteService.newBinder());
    }

    /** Whether some message the app sent contains part. */
    public boolean sent(String part) {
        synchronized (messages) {
            return messages.stream().anyMatch(message -> message.contains(part));
        }
    }

    public String call(String method, String jsonArguments) throws Exception {
        return call(METHOD_CHANNEL, method, jsonArguments);
    }

    private DartExecutor executor() throws Exception {
        Object engine = controller.get().getClass().getMethod("getFlutterEngine").invoke(controller.get());
        return (DartExecutor) engine.getClass().getMethod("getDartExecutor").invoke(engine);
    }

    /** JSON as the standard codec hands it to the app: maps, lists, strings, numbers, booleans. */
    static Object toJava(Object json) throws Exception {
        if (json instanceof JSONObject) {
            JSONObject object = (JSONObject) json;
            Map<String, Object> map = new HashMap<>();
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, toJava(object.get(key)));
            }
            return map;
        }
        if (json instanceof JSONArray) {
            JSONArray array = (JSONArray) json;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toJava(array.get(i)));
            }
            return list;
        }
        return json == JSONObject.NULL ? null : json;
    }
}
