package app.controller

import ads.SdkBridge
import android.content.Context
import androidx.core.content.edit
import com.draratix.android.sdk.utility.DraraTixLog
import java.io.File
import kotlinx.coroutines.withContext

/**
 * Class responsible for checking the sdk version to delete the core js file after it was
 * updated from an old version.
 */
class CheckSdkVersion(private val state: SdkBridge) {
    /**
     * Check the old version number stored in the shared preferences and delete the core js file,
     * if there is a difference.
     */
    suspend fun check() {
        // Throws ClassCastException if target is not a Context.
        val context = state.target as Context
        val sharedPrefs = context.getSharedPreferences("draratix_prefs_internal", Context.MODE_PRIVATE)
        // 451 is the current sdk build version
        if (sharedPrefs.getInt("sdk_build_version", 0) != 451) {
            withContext(state.dispatcher) {
                val coreJSFilePath = withContext(state.dispatcher) {
                    // The default path under filesDir is built only when none is set. Its
                    // directory is created first.
                    var path = state.coreJSFilePath as String?
                    if (path == null) {
                        val jsDirectoryPath = (state.target as Context).filesDir.absolutePath + "/draraTix_js"
                        val jsDirectory = File(jsDirectoryPath)
                        if (!jsDirectory.exists()) {
                            jsDirectory.mkdirs()
                        }
                        state.coreJSFilePath = "$jsDirectoryPath/draraTix_sdk_core.js"
                        path = state.coreJSFilePath as String?
                            ?: throw UninitializedPropertyAccessException(
                                "lateinit property coreJSFilePath has not been initialized")
                    }
                    path
                }

                try {
                    val oldCoreFile = File(coreJSFilePath)
                    // delete() returns false when no file exists, so a first install passes
                    // through quietly.
                    oldCoreFile.delete()
                } catch (securityException: SecurityException) {
                    DraraTixLog.e("Failed to delete core JS file", securityException)
                    false
                }
            }
            // Runs even after a SecurityException, so the deletion is tried only once per version
            // change.
            sharedPrefs.edit { putInt("sdk_build_version", 451) }
        }
    }
}
