/*
 * Forwards each stage of an install task to PromoLauncher.reportTaskState as a phase, a
 * percentage, the task id and the package name. A missing package name becomes an empty string,
 * and the kind is stored but not read here.
 */
package app.units

import app.datasharing.PromoLauncher
import com.welsavel.ignite.cl.aidl.client.callbacks.IResponseCallback
import com.welsavel.ignite.cl.aidl.client.models.InstallationProgress
import com.welsavel.ignite.cl.aidl.client.models.InstallationResponse
import com.welsavel.ignite.cl.aidl.client.models.Progress
import com.welsavel.ignite.cl.aidl.client.models.Response
import com.welsavel.ignite.cl.aidl.client.models.TaskInfo
import com.welsavel.ignite.cl.aidl.client.models.error.Error
import com.welsavel.ignite.cl.aidl.client.models.error.InstallationError

/**
 * Kind 20: the callback of an install started for the cross-promotion. Each step goes to Dart
 * through [PromoLauncher.reportTaskState]: phase 0 scheduled, 1 started and in progress (with the
 * percentage), 2 installed, 3 failed.
 */
class AdUnitManager(val kind: Int) : IResponseCallback {
    override fun onScheduled(taskInfo: TaskInfo) {
        PromoLauncher.reportTaskState(0, 0, taskInfo.taskId, taskInfo.application?.packageName ?: "")
    }

    override fun onStart(taskInfo: TaskInfo) {
        PromoLauncher.reportTaskState(1, 0, taskInfo.taskId, taskInfo.application?.packageName ?: "")
    }

    override fun onProgress(progress: Progress) {
        // Progress of any type other than InstallationProgress is dropped without a report.
        val installation = progress as? InstallationProgress ?: return
        // The value goes through toInt, and the phase stays 1, the same one onStart reports.
        PromoLauncher.reportTaskState(1, installation.value.toInt(), installation.taskId, installation.application.packageName ?: "")
    }

    override fun onSuccess(result: Response) {
        // Only an InstallationResponse gives a package name here; any other response reports an
        // empty one.
        val packageName = (result as? InstallationResponse)?.application?.packageName ?: ""
        PromoLauncher.reportTaskState(2, 100, result.taskId, packageName)
    }

    override fun onError(error: Error) {
        val packageName = (error as? InstallationError)?.application?.packageName ?: ""
        // A missing task id is sent as an empty string, so the failure is still reported.
        PromoLauncher.reportTaskState(3, 0, error.taskId ?: "", packageName)
    }
}
