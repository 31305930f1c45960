/*
 * Checks the Play Store for an app update and can restart the app, reporting events through a
 * single SafeModeCallback set by initialiseCallbacks. Every callback goes through a safe call, so
 * events raised before initialiseCallbacks are dropped. Each failing path of the update check,
 * including a thrown exception, reports onNoUpdateAvailable.
 */
package co.mellavo.crux_sdk_android.safemode

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Handler
import android.os.Looper
import co.mellavo.crux_sdk_android.utils.UtilLogger
import com.google.android.play.core.appupdate.AppUpdateManagerFactory
import com.google.android.play.core.install.model.UpdateAvailability

class SafeModePlugin {
    private var callbacks: SafeModeCallback? = null

    fun checkForUpdates(context: Context) {
        try {
            val appUpdateManager = AppUpdateManagerFactory.create(context)
            val appUpdateInfo = appUpdateManager.appUpdateInfo
            // The listener runs after the Task completes, not during this call. Only
            // UPDATE_AVAILABLE counts as an update; any other state reports no update.
            appUpdateInfo.addOnSuccessListener { task ->
                if (task.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE) {
                    callbacks?.onUpdateAvailable()
                } else {
                    callbacks?.onNoUpdateAvailable()
                }
            }
            appUpdateInfo.addOnFailureListener {
                callbacks?.onNoUpdateAvailable()
            }
        } catch (ex: Exception) {
            callbacks?.onNoUpdateAvailable()

            Log.debug("crux", "Crux Update check flow in catch: $ex")
        }
    }

    fun initialiseCallbacks(cbs: SafeModeCallback) {
        callbacks = cbs
    }

    fun restartApp(context: Context, act: Activity) {
        try {
            val packageName = context.getPackageName()
            val packageManager = context.packageManager
            val intent = packageManager.getLaunchIntentForPackage(packageName)
            // If the package has no launch intent, nothing happens and onTriggerPause is not
            // called.
            intent?.let {
                callbacks?.onTriggerPause()
                // onTriggerPause runs first. The restart itself is posted to the main looper and
                // runs 2000 ms later.
                Handler(Looper.getMainLooper()).postDelayed({
                    context.startActivity(Intent.makeRestartActivityTask(intent.component))
                    // The process ends with status 2 right after the restart activity is started,
                    // so no later code in this process runs.
                    Runtime.getRuntime().exit(2)
                }, 2000)

            }

        } catch (e: Exception) {
            Log.debug("crux", "Crux RestartApp flow in catch:$e")
            e.printStackTrace()
        }
    }

    companion object {
        private var Log: UtilLogger = UtilLogger()

        /** Hands a numeric CPM to the revenue callback; anything else is dropped. */
        @JvmStatic
        fun a(cpm: Any?, onRevenue: (Double) -> Unit) {
            if (cpm is Number) onRevenue(cpm.toDouble())
        }
    }
}
