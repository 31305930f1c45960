/*
 * Connects Dart to Android connectivity. On attach it builds one AdListenerBridge over the system
 * connectivity service and shares it between the method-call handler and the network monitor that
 * streams changes. On detach it unhooks both channels, cancels the monitor's stream and drops
 * every reference.
 */
package app.network;

import ad.bridge.AdListenerBridge;

import android.content.Context;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodChannel;

/**
 * The connectivity plugin: Dart's one-shot "check" on the method channel, and the stream of
 * network-type changes on the event channel.
 */
public final class ConnectivityPlugin implements FlutterPlugin {
    private MethodChannel methodChannel;
    private EventChannel eventChannel;
    private NetworkMonitor monitor;

    @Override
    public void onAttachedToEngine(FlutterPluginBinding binding) {
        Context context = binding.getApplicationContext();
        // The handler and the monitor both read through this one object, so one-shot checks and
        // the stream use the same service.
        AdListenerBridge connectivity = new AdListenerBridge(context.getSystemService(Context.CONNECTIVITY_SERVICE), 0);
        methodChannel = new MethodChannel(binding.getBinaryMessenger(), "dev.fluttercommunity.plus/connectivity");
        eventChannel = new EventChannel(binding.getBinaryMessenger(), "dev.fluttercommunity.plus/connectivity_status");
        monitor = new NetworkMonitor(context, connectivity);
        methodChannel.setMethodCallHandler(new NetworkMethodHandler(connectivity));
        eventChannel.setStreamHandler(monitor);
    }

    @Override
    public void onDetachedFromEngine(FlutterPluginBinding binding) {
        // The fields are set only in onAttachedToEngine, so calling this without a prior attach
        // throws NullPointerException.
        methodChannel.setMethodCallHandler(null);
        eventChannel.setStreamHandler(null);
        monitor.onCancel(null);
        methodChannel = null;
        eventChannel = null;
        monitor = null;
    }
}
