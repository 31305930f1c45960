/*
 * Streams connectivity changes to a Flutter event channel. onListen stores the sink, registers a
 * NetworkCallbackImpl as the default-network callback, and posts the current network types as a
 * first event; the callback then posts updates through the same handler. onCancel unregisters the
 * callback. Broadcasts received by this receiver push the active network's types straight to the
 * sink once one is set.
 */
package app.network;

import ad.bridge.AdListenerBridge;

import app.dispatch.TaskRunnable;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;

import io.flutter.plugin.common.EventChannel;

import java.util.ArrayList;

public final class NetworkMonitor extends BroadcastReceiver implements EventChannel.StreamHandler {
    public EventChannel.EventSink eventSink;
    /**
     * Bound to the main looper, so every posted task runs on the main thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Context context;
    public final AdListenerBridge connectivity;

    public NetworkCallbackImpl networkCallback;

    public NetworkMonitor(Context context, AdListenerBridge connectivity) {
        this.context = context;
        this.connectivity = connectivity;
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        EventChannel.EventSink eventSink = this.eventSink;
        // Broadcasts that arrive before the first onListen are dropped, because no sink exists
        // yet.
        if (eventSink != null) {
            ConnectivityManager connectivityManager = (ConnectivityManager) this.connectivity.target;
            eventSink.success(AdListenerBridge.getNetworkTypes(connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork())));
        }
    }

    @Override
    public final void onCancel(Object arguments) {
        NetworkCallbackImpl networkCallbackImpl = this.networkCallback;
        if (networkCallbackImpl != null) {
            ((ConnectivityManager) this.connectivity.target).unregisterNetworkCallback(networkCallbackImpl);
            // Cleared so that a repeated onCancel does nothing.
            this.networkCallback = null;
        }
    }

    @Override
    public final void onListen(Object arguments, EventChannel.EventSink events) {
        this.eventSink = events;
        // Each onListen creates a new callback and the field keeps only the latest one, so
        // onCancel unregisters just that one.
        NetworkCallbackImpl callback = this.networkCallback = new NetworkCallbackImpl(this);
        AdListenerBridge bridge = this.connectivity;
        ((ConnectivityManager) bridge.target).registerDefaultNetworkCallback(callback);
        ConnectivityManager connectivityManager = (ConnectivityManager) bridge.target;
        ArrayList list = AdListenerBridge.getNetworkTypes(connectivityManager.getNetworkCapabilities(connectivityManager.getActiveNetwork()));
        this.handler.post(new TaskRunnable(11, this, list));
    }
}
