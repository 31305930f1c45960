package ads

import android.content.Context
import android.content.pm.PackageManager
import com.mbridge.msdk.out.MBridgeSDKFactory
import com.mbridge.msdk.out.SDKInitStatusListener
import kotlinx.coroutines.CoroutineScope
import tech.jalvalor.core_sdk.CrackleSdk
import tech.jalvalor.core_sdk.core.CrackleInitializationInfo

/**
 * Starts the Mintegral SDK with the app id and key of the "s5=" entry (app id, app key) of the
 * manifest meta-data "crackle_key", as the Fyber start reads "s6=". On success the SSP is kept as
 * initialized and every queued init callback runs once; a failure lets the next init try again.
 */
class MBridgeSdkInitializer(
    private val context: Context,
    private val config: CrackleInitializationInfo
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        try {
            val meta = context.packageManager
                .getApplicationInfo(context.packageName, PackageManager.GET_META_DATA).metaData
            val entry = (meta?.getString("crackle_key") ?: "").split("~~~")
                .firstOrNull { it.startsWith("s5=") }?.substringAfter("s5=") ?: ""
            val ids = entry.split(",")
            // An empty or incomplete key skips initialization silently.
            if (ids.size < 2 || ids[0].isEmpty()) {
                LoadState.initStarted.set(false)
                return
            }
            // Video is muted only when the ratio, taken as a float, is zero, as for Fyber.
            LoadState.muteVideo.set(config.ratio.toFloat() == 0f)
            val sdk = MBridgeSDKFactory.getMBridgeSDK()
            sdk.init(sdk.getMBConfigurationMap(ids[0], ids[1]), context, object : SDKInitStatusListener {
                override fun onInitSuccess() {
                    CrackleSdk.initializeSsp(context, MBridgeSsp)
                    val callbacks = synchronized(LoadState.initCallbacks) {
                        LoadState.initCallbacks.toList().also { LoadState.initCallbacks.clear() }
                    }
                    callbacks.forEach { it.invoke() }
                }

                override fun onInitFail(message: String?) {
                    LoadState.initStarted.set(false)
                }
            })
        } catch (ignored: Throwable) {
            LoadState.initStarted.set(false)
        }
    }
}
