package co.mellavo.crux_sdk_android.safemode

/** What SafeModePlugin reports back: whether an update is available, and the pause before a restart. */
interface SafeModeCallback {
    fun onUpdateAvailable()
    fun onNoUpdateAvailable()
    fun onTriggerPause()
}
