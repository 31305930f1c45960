/*
 * Holds one lazily built, lock-guarded ConfigProvider whose config receives the GlobalSettings
 * stored by initialiseSDKConfig. That call must come before the first read of instance, because g
 * is copied into config only when the instance is constructed.
 */
package co.mellavo.crux_sdk_android.configProvider

import co.mellavo.crux_sdk_android.utils.UtilLogger

class ConfigProvider {
    var config = SDKConfig(null)

    init {

        if (g == null) {
            Log.error(message = "You must call initialiseSDKConfig before accessing ConfigProvider.shared")
        } else {
            config.g = g!!

        }
    }

    companion object {

        var g: GlobalSettings? = null
        fun initialiseSDKConfig(g:GlobalSettings) {
            this.g = g
            Log.info(message = "initialiseSDKConfig Done")

        }

        private lateinit var shared: ConfigProvider

        val instance: ConfigProvider
            get() {
                // Locking on the companion makes the check and the creation one step, so
                // concurrent first callers share one instance.
                synchronized(this) {
                    if (!::shared.isInitialized) {
                        shared = ConfigProvider()
                    }
                    return shared
                }
            }


        var Log: UtilLogger = UtilLogger()

    }

}
