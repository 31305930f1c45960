package app.context2;

import android.content.Context;

import androidx.work.Constraints;
import androidx.work.ExistingWorkPolicy;
import androidx.work.NetworkType;
import androidx.work.OneTimeWorkRequest;
import androidx.work.WorkManager;

import in.mellavo.admon.util.tracking.TrackingSyncWorker;

/** Work started after the device booted: the tracking events kept from before are synced once a network is up. */
public final class StartupTasks {
    public static Context appContext;

    private StartupTasks() {
    }

    public static void run() {
        OneTimeWorkRequest sync = new OneTimeWorkRequest.Builder(TrackingSyncWorker.class)
                .setConstraints(new Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED).build())
                .build();
        WorkManager.getInstance(appContext).enqueueUniqueWork("tracking_sync", ExistingWorkPolicy.KEEP, sync);
    }
}
