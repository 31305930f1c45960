/*
 * Receives the lifecycle events of a request. Only onSuccess and onError must be implemented,
 * because onStart, onProgress and onScheduled default to doing nothing.
 */
package com.welsavel.ignite.cl.aidl.client.callbacks

import com.welsavel.ignite.cl.aidl.client.models.Progress
import com.welsavel.ignite.cl.aidl.client.models.Response
import com.welsavel.ignite.cl.aidl.client.models.TaskInfo
import com.welsavel.ignite.cl.aidl.client.models.error.Error

interface IResponseCallback {
    fun onStart(taskInfo: TaskInfo) {}

    fun onProgress(progress: Progress) {}

    fun onScheduled(taskInfo: TaskInfo) {}

    fun onSuccess(result: Response)

    fun onError(error: Error)
}
