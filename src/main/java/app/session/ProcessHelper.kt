package app.session

import android.app.ActivityManager
import android.content.Context

/**
 * Helpers that list the processes running under the calling app's uid.
 */
internal abstract class ProcessHelper {
    companion object {
        /**
         * Gets all the running processes that share the same uid as the function caller.
         *
         * @param appContext the context of the calling app
         * @return A list of [LaunchLambda]s that represent the processes with the same uid
         */
        fun getSameUidProcesses(appContext: Context): List<LaunchLambda> {
            val sessionUid: Int = appContext.applicationInfo.uid
            val sessionProcessName: String = appContext.applicationInfo.processName
            // A missing or non-ActivityManager service casts to null, which yields an empty list.
            val activityManager =
                appContext.getSystemService(Context.ACTIVITY_SERVICE) as? ActivityManager
            // runningAppProcesses may be null; orEmpty turns that into an empty list before
            // filtering by uid.
            val processes =
                activityManager?.runningAppProcesses.orEmpty().filterNotNull()
                    .filter { it.uid == sessionUid }

            return processes.map {
                LaunchLambda(
                    processName = it.processName,
                    pid = it.pid,
                    importance = it.importance,
                    isDefaultProcess = it.processName == sessionProcessName,
                )
            }
        }
    }
}
