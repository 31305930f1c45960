/*
 * Forwards default-network events from the platform to a NetworkMonitor. When a network appears or
 * its capabilities change, the current network types are computed and posted to the monitor's
 * main-thread handler as a TaskRunnable of kind 11. When the network is lost, a RunnableDispatcher
 * is posted after a 500 ms delay instead.
 */
package app.network;

import ad.bridge.AdListenerBridge;

import app.ads.callbacks.RunnableDispatcher;
import app.dispatch.TaskRunnable;

import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;

import java.util.ArrayList;

public final class NetworkCallbackImpl extends ConnectivityManager.NetworkCallback {
    public final NetworkMonitor monitor;

    public NetworkCallbackImpl(NetworkMonitor networkMonitor) {
        super();
        this.monitor = networkMonitor;
    }

    @Override
    public final void onAvailable(Network network) {
        NetworkMonitor networkMonitor = this.monitor;
        // onAvailable receives no capabilities, so they are fetched from the ConnectivityManager
        // held by the monitor's bridge.
        ArrayList list = AdListenerBridge.getNetworkTypes(((ConnectivityManager) networkMonitor.connectivity.target).getNetworkCapabilities(network));
        networkMonitor.handler.post(new TaskRunnable(11, networkMonitor, list));
    }

    @Override
    public final void onLost(Network network) {
        NetworkMonitor networkMonitor = this.monitor;
        networkMonitor.handler.postDelayed(new RunnableDispatcher(networkMonitor, 11), 500L);
    }

    @Override
    public final void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities) {
        NetworkMonitor networkMonitor = this.monitor;
        ArrayList networkTypes = AdListenerBridge.getNetworkTypes(networkCapabilities);
        networkMonitor.handler.post(new TaskRunnable(11, networkMonitor, networkTypes));
    }
}
