package app.bridge

import ads.SdkBridge
import app.controller.LoadFailure
import app.controller.SdkRuntime
import app.request.JsBridge
import app.sdk.util.AndroidEnvironment
import com.draratix.android.sdk.utility.DraraTixLog
import java.net.HttpURLConnection
import java.net.URL
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Moves the offer SDK to another core JS: an upgrade fetches the new core and starts a runtime on
 * it, a rollback starts a runtime on the stored core again. Either ends in a WrappedState holding
 * the new runtime, or SentinelState.FAILED.
 */
class CoreJsLoader(environment: AndroidEnvironment, storage: SdkBridge, jsBridge: JsBridge) {

    suspend fun upgradeTo(version: Long, runtime: SdkRuntime, coreJsUrl: String): LoadResult {
        runtime.pendingVersion = version.toInt()
        return when (val result = CoreJsLoadCoroutine(coreJsUrl, FETCH_TIMEOUT_SECONDS, runtime)) {
            is CoreJsLoaded -> WrappedState(result.runtime)
            else -> SentinelState.FAILED
        }
    }

    suspend fun rollback(runtime: SdkRuntime): LoadResult {
        val restarted = SdkRuntime(runtime.getContext(), runtime.getCoreVersion())
        return if (restarted.runInitialization(null) is LoadFailure) SentinelState.FAILED else WrappedState(restarted)
    }

    suspend fun fetchCoreJs(coreJsUrl: String, timeoutMs: Long): FetchResult = withContext(Dispatchers.IO) {
        try {
            val connection = URL(coreJsUrl).openConnection() as HttpURLConnection
            connection.connectTimeout = timeoutMs.toInt()
            connection.readTimeout = timeoutMs.toInt()
            try {
                CoreJsFetched(connection.inputStream.bufferedReader().readText())
            } finally {
                connection.disconnect()
            }
        } catch (e: Exception) {
            DraraTixLog.e("Failed to fetch the core JS: ${e.localizedMessage}")
            StateBridge()
        }
    }

    /** Starts a runtime beside [parent] on [newCoreJS]; it stores the core once it initialized. */
    suspend fun loadCoreJs(parent: SdkRuntime, newCoreJS: String): CoreJsLoadResult {
        val runtime = SdkRuntime(parent.getContext(), parent.getCoreVersion())
        return if (runtime.runInitialization(newCoreJS) is LoadFailure) CoreJsNotLoaded else CoreJsLoaded(runtime)
    }

    private companion object {
        const val FETCH_TIMEOUT_SECONDS = 30L
    }
}
