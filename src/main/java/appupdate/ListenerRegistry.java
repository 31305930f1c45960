/*
 * Keeps the app's install-state listeners and keeps this registry registered with Play only while
 * the set is non-empty. Play calls onStateUpdate, which wraps the status in InstallStatus and
 * hands it to each listener from a snapshot of the set.
 */
package appupdate;

import android.util.Log;

import com.google.android.play.core.install.InstallState;
import com.google.android.play.core.install.InstallStateUpdatedListener;

import java.util.HashSet;
import java.util.Set;

import app.bridge2.InstallStateListener;
import install.InstallStatus;

/**
 * The install-state listeners of one AppUpdateManagerImpl. refresh() keeps one Play listener
 * registered while any is listed; it hands each state change to every listener.
 */
public final class ListenerRegistry implements InstallStateUpdatedListener {
    public static final class Logger {
        public void log(String message) {
            Log.d("AppUpdate", message);
        }
    }

    public final Logger logger = new Logger();
    public final Set<InstallStateListener> listeners = new HashSet<>();
    private final AppUpdateManagerImpl owner;
    /**
     * True while registered with Play; refresh keeps it in step so the registry is registered at
     * most once.
     */
    private boolean registered;

    ListenerRegistry(AppUpdateManagerImpl owner) {
        this.owner = owner;
    }

    /**
     * Must follow each change of listeners: the first listener added registers, the last removed
     * unregisters, and any other change does nothing.
     */
    public synchronized void refresh() {
        if (!listeners.isEmpty() && !registered) {
            owner.playManager.registerListener(this);
            registered = true;
        } else if (listeners.isEmpty() && registered) {
            owner.playManager.unregisterListener(this);
            registered = false;
        }
    }

    @Override
    public void onStateUpdate(InstallState state) {
        InstallStatus status = new InstallStatus(state.installStatus());
        InstallStateListener[] copy;
        synchronized (this) {
            // Copying under the lock lets the set change while the listeners run outside it,
            // without a concurrent modification during the loop.
            copy = listeners.toArray(new InstallStateListener[0]);
        }
        for (InstallStateListener listener : copy) {
            listener.handleInstallState(status);
        }
    }
}
