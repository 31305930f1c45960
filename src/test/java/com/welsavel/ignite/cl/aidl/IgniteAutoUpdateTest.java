package com.welsavel.ignite.cl.aidl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.job.JobScheduler;
import android.content.Context;
import android.content.Intent;
import in.mellavo.cryptogram.DartSide;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Dart turns auto-update on and off: the updater job is scheduled, then cancelled, each with its broadcast. */
@RunWith(RobolectricTestRunner.class)
public class IgniteAutoUpdateTest {
    @Test
    public void setAutoUpdateSchedulesAndCancelsTheUpdaterJob() throws Exception {
        DartSide dart = IgniteHost.launchConnected();
        // The activity is stopped, so its PSDTAutoUpdateReceiver is unregistered: Robolectric's
        // delivery to a registered receiver needs Guava's failureaccess, not on the test class path.
        dart.controller.pause().stop();
        Application app = RuntimeEnvironment.getApplication();
        JobScheduler scheduler = (JobScheduler) app.getSystemService(Context.JOB_SCHEDULER_SERVICE);

        assertEquals("true", dart.call("ignite", "{\"method\":\"setAutoUpdate\",\"args\":\"true,false,\"}"));
        assertNotNull(scheduler.getPendingJob(987656789));
        assertTrue(broadcast(app, IgniteServiceSdk.ACTION_APP_UPDATE_JOB_SCHEDULED));

        assertEquals("false", dart.call("ignite", "{\"method\":\"setAutoUpdate\",\"args\":\"false,false,\"}"));
        assertNull(scheduler.getPendingJob(987656789));
        assertTrue(broadcast(app, IgniteServiceSdk.ACTION_APP_UPDATE_JOB_CANCELLED));
    }

    private static boolean broadcast(Application app, String action) {
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (action.equals(intent.getAction())) {
                return true;
            }
        }
        return false;
    }
}
