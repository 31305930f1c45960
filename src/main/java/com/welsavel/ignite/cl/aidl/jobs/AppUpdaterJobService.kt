package com.welsavel.ignite.cl.aidl.jobs

import android.app.job.JobParameters
import android.app.job.JobService
import android.content.Context
import android.util.Log
import app.admon.AdsManager
import com.welsavel.ignite.cl.aidl.IgniteServiceSdk
import com.welsavel.ignite.cl.aidl.client.callbacks.IConnectionCallback
import io.bidmachine.media3.exoplayer.video.MultiTaskRunnable
import org.json.JSONObject

/**
 * The scheduled app update: connects to the service with the credentials in the job's extras,
 * then checks for a newer version and installs it off the main thread (MultiTaskRunnable 26).
 */
class AppUpdaterJobService : JobService() {

    /** Install callback; it reads this service back as its delegate. */
    @JvmField
    val b = AdsManager(this, 26)

    /** The metadata saved with the auto-update choice, or an empty object. */
    fun a(): JSONObject {
        val saved = applicationContext.getSharedPreferences("SERVICE_LAYER_SHARED_PREF", Context.MODE_PRIVATE)
            .getString("KEY_APP_UPDATE_METADATA", null)
        return try {
            if (saved == null || saved == "null") JSONObject() else JSONObject(saved)
        } catch (e: Exception) {
            JSONObject()
        }
    }

    override fun onStartJob(params: JobParameters): Boolean {
        val extras = params.extras
        val service = IgniteServiceSdk.init(
            applicationContext,
            extras.getString("KEY_APP_CLIENT_ID") ?: "",
            extras.getString("KEY_APP_CLIENT_SECRET") ?: ""
        )
        service.connect(object : IConnectionCallback {
            override fun onConnected() {
                Thread(MultiTaskRunnable(26, this@AppUpdaterJobService, params)).start()
            }

            override fun onDisconnected(reason: String) {
                Log.d("[AppUpdaterJobService]", "Not connected: $reason")
                jobFinished(params, false)
            }
        })
        return true
    }

    override fun onStopJob(params: JobParameters): Boolean = false

    companion object {
        /** The job's ID. */
        const val c = 987656789
    }
}
