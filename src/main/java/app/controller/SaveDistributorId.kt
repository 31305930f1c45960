package app.controller

import android.content.Context
import androidx.core.content.edit

/**
 * Class responsible for storing the distributorId to shared preferences.
 */
internal class SaveDistributorId(
    private val controller: SdkRuntime,
    private val distributorId: String
) {
    /**
     * Store the given [distributorId] in private shared preferences.
     */
    fun save() {
        // CheckSdkVersion reads its build version from this same preferences file.
        val sharedPrefs = controller.applicationModule.context.getSharedPreferences(
                "draratix_prefs_internal", Context.MODE_PRIVATE)
        // The id is written asynchronously, and a later call replaces the previous id under this
        // key.
        sharedPrefs.edit { putString("distributor_id", distributorId) }
    }
}
