/*
 * Answers Flutter method-channel calls. The method "check" replies with the network types of the
 * currently active network, and any other method name gets notImplemented.
 */
package app.network;

import ad.bridge.AdListenerBridge;

import android.net.ConnectivityManager;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

public final class NetworkMethodHandler implements MethodChannel.MethodCallHandler {

    public final AdListenerBridge connectivity;

    public NetworkMethodHandler(AdListenerBridge connectivity) {
        this.connectivity = connectivity;
    }

    @Override
    public final void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
        // Putting the constant first means a null method name falls through to notImplemented
        // instead of throwing.
        if ("check".equals(methodCall.method)) {
            ConnectivityManager connectivityManager = (ConnectivityManager) this.connectivity.target;
            result.success(AdListenerBridge.getNetworkTypes(connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork())));
        } else {
            result.notImplemented();
        }
    }
}
