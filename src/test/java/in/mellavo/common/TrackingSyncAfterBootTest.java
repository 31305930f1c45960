/*
 * Checks the boot path of TimeChangeReceiverTest without launching the app. Only the startup
 * provider is created, which is just enough for WorkManager, and then the receiver gets the boot
 * broadcast. The queued work is found by its unique name and identified by the worker's class name
 * among its tags.
 */
package in.mellavo.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import androidx.startup.InitializationProvider;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** After the device boots, the app's boot receiver queues the tracking sync worker (once a network is up). */
@RunWith(RobolectricTestRunner.class)
public class TrackingSyncAfterBootTest {

    @Test
    public void bootQueuesTheTrackingSyncWorker() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // As Android does at process start: the startup provider sets up WorkManager.
        for (ProviderInfo provider : app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers) {
            // The manifest lists providers by class name, so this match picks out the startup
            // provider alone. Every other provider stays uncreated, which keeps the test to work
            // scheduling.
            if (provider.name.equals(InitializationProvider.class.getName())) {
                // create(provider) passes the manifest's ProviderInfo, so the provider starts with
                // the manifest's authority and meta-data, from which the startup library reads
                // what to initialize.
                Robolectric.buildContentProvider(InitializationProvider.class).create(provider);
            }
        }

        new TimeChangeReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));

        List<WorkInfo> work = WorkManager.getInstance(app).getWorkInfosForUniqueWork("tracking_sync").get();
        assertEquals(1, work.size());
        // WorkManager tags each request with its worker's fully qualified class name, and that tag
        // identifies the worker here.
        assertTrue(work.get(0).getTags().contains("in.mellavo.admon.util.tracking.TrackingSyncWorker"));
    }
}
