/*
 * Wraps Play's in-app update manager: requestUpdateInfo wraps Play's answer in UpdateInfo,
 * startUpdate launches the update flow with that answer, completeUpdate passes straight to Play,
 * and unregisterListener drops an install-state listener from the registry, which then unregisters
 * its own Play listener once none is left.
 */
package appupdate;

import android.app.Activity;
import android.content.Context;
import android.content.IntentSender;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;

import app.bridge2.InstallStateListener;

/** Play in-app updates behind the calls the app makes; the listeners live in registry. */
public final class AppUpdateManagerImpl implements AppUpdateManager {
    public final com.google.android.play.core.appupdate.AppUpdateManager playManager;
    public final ListenerRegistry registry;

    AppUpdateManagerImpl(Context context) {
        this.playManager = AppUpdateManagerFactory.create(context);
        // The registry gets this instance so that refresh can reach playManager to register or
        // unregister itself.
        this.registry = new ListenerRegistry(this);
    }

    public Task<UpdateInfo> requestUpdateInfo() {
        // onSuccessTask maps only a successful answer; a failed lookup passes its failure through
        // unchanged.
        return playManager.getAppUpdateInfo().onSuccessTask(info -> Tasks.forResult(new UpdateInfo(info)));
    }

    /** Shows Play's update flow of the given type; its result comes to the activity's onActivityResult. */
    public boolean startUpdate(UpdateInfo info, int type, Activity activity, int requestCode) throws IntentSender.SendIntentException {
        return playManager.startUpdateFlowForResult(info.info, type, activity, requestCode);
    }

    public Task<Void> completeUpdate() {
        return playManager.completeUpdate();
    }

    @Override
    public void unregisterListener(InstallStateListener listener) {
        // Locks the manager and then the registry; refresh also locks the registry, so the
        // listener set and the registered flag change together.
        synchronized (this) {
            synchronized (registry) {
                registry.listeners.remove(listener);
                registry.refresh();
            }
        }
    }
}
