// Stand-in for Crashlytics' non-public CrashlyticsController: the state its report-sending continuations read.
package r3

import android.os.Bundle
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.android.gms.tasks.Tasks
import com.google.firebase.crashlytics.internal.analytics.AnalyticsEventLogger
import com.google.firebase.crashlytics.internal.common.DataCollectionArbiter
import com.google.firebase.crashlytics.internal.common.SessionReportingCoordinator
import com.google.firebase.crashlytics.internal.concurrency.CrashlyticsWorkers
import com.google.firebase.crashlytics.internal.persistence.FileStore
import java.io.FilenameFilter

class l_2(
    @JvmField val b_3: DataCollectionArbiter,
    @JvmField val e: CrashlyticsWorkers,
    @JvmField val g_3: FileStore,
    @JvmField val k: AnalyticsEventLogger,
    @JvmField val m: SessionReportingCoordinator
) {
    /** Completed once the unsent reports were sent or deleted. */
    @JvmField val r = TaskCompletionSource<Void?>()

    /** Opens the session of this id: the reporting coordinator starts it now (a crash-report open is not one). */
    fun doOpenSession(sessionId: String?, isCrashReport: Boolean) {
        if (sessionId != null) m.onBeginSession(sessionId, System.currentTimeMillis() / 1000)
    }

    companion object {
        /** App-exception markers are common files named ".ae" plus their timestamp. */
        @JvmField val t = FilenameFilter { _, name -> name.startsWith(".ae") }

        /** Logs each app-exception marker as an "_ae" analytics event, then deletes it. */
        @JvmStatic
        fun a(controller: l_2): Task<Void?> {
            for (marker in controller.g_3.getCommonFiles(t)) {
                val params = Bundle()
                params.putLong("timestamp", marker.name.substring(3).toLongOrNull() ?: 0L)
                controller.k.logEvent("_ae", params)
                marker.delete()
            }
            return Tasks.forResult(null)
        }
    }
}
