package in.mellavo.admon.util.tracking;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import androidx.work.Data;
import androidx.work.ListenableWorker;
import androidx.work.WorkerFactory;
import androidx.work.WorkerParameters;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;
import java.util.Collections;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The tracking sync worker, run as WorkManager runs it (work-testing's helpers are not on the
 * class path): offline the tracking host does not resolve, so the worker asks to be run again
 * until its fourth attempt, which gives up.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackingSyncWorkerTest {
    private static ListenableWorker.Result run(int attempt) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Executor background = Executors.newSingleThreadExecutor();
        WorkerParameters params = new WorkerParameters(UUID.randomUUID(), Data.EMPTY, Collections.emptyList(),
                new WorkerParameters.RuntimeExtras(), attempt, 0, background, new WorkManagerTaskExecutor(background),
                WorkerFactory.getDefaultWorkerFactory(), (context, id, data) -> null, (context, id, info) -> null);
        return new TrackingSyncWorker(app, params).startWork().get(20, TimeUnit.SECONDS);
    }

    @Test
    public void anUnreachableTrackingHostIsRetriedThenGivenUp() throws Exception {
        assertEquals(ListenableWorker.Result.retry(), run(0));
        assertEquals(ListenableWorker.Result.failure(), run(3));
    }
}
