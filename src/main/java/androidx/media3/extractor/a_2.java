package androidx.media3.extractor;

import android.util.Log;

import com.adjust.sdk.AdjustSessionSuccess;
import com.adjust.sdk.OnSessionTrackingSucceededListener;
import com.google.android.gms.tasks.OnSuccessListener;

import app.bridge2.NativeUtils;
import appupdate.AppUpdateManagerImpl;
import appupdate.UpdateInfo;

/**
 * Small callbacks chosen by kind: 16 logs a session Adjust tracked; 17 takes the update info that
 * "checkForPendingInstall" asked for and finishes what is pending: a downloaded update is
 * installed, an immediate update that was under way is shown again.
 */
public final class a_2 implements OnSessionTrackingSucceededListener, OnSuccessListener<Object> {
    public final int kind;

    public a_2(int kind) {
        this.kind = kind;
    }

    @Override
    public void onSessionTrackingSucceeded(AdjustSessionSuccess success) {
        Log.d("cryptogram", "ADJUST: session tracked: " + success);
    }

    @Override
    public void onSuccess(Object result) {
        UpdateInfo info = (UpdateInfo) result;
        AppUpdateManagerImpl manager = (AppUpdateManagerImpl) NativeUtils.updateManager;
        // Play's InstallStatus.DOWNLOADED is 11; UpdateAvailability 3 is an update in progress.
        if (info.info.installStatus() == 11) {
            manager.completeUpdate();
        } else if (info.availability == 3 && NativeUtils.currentActivity != null) {
            try {
                NativeUtils.immediateUpdate = true;
                manager.startUpdate(info, 1, NativeUtils.currentActivity, 102);
            } catch (Exception e) {
                Log.d("cryptogram", "force update: resume failed " + e);
            }
        }
    }
}
