package app.bridge

import app.controller.SdkRuntime as DraraTixInitializer

/**
 * Fetches coreJs from [coreJsUrl] and loads it.
 *
 * @param coreJsUrl The url to fetch coreJs from.
 * @param coreJsTimeout The fetch timeout in seconds.
 * @return The load result when loading succeeded, otherwise [CoreJsNotLoaded].
 */
internal suspend fun CoreJsLoader.CoreJsLoadCoroutine(
    coreJsUrl: String,
    coreJsTimeout: Long,
    initializationDelegator: DraraTixInitializer
): CoreJsLoadResult {
    // The timeout is given in seconds and converted to milliseconds: 30 becomes 30000.
    val result = fetchCoreJs(coreJsUrl, coreJsTimeout * 1000)
    if (result is CoreJsFetched) {
        val loadResult = loadCoreJs(
            parent = initializationDelegator,
            result.newCoreJS
        )
        // A failed fetch and any load result other than CoreJsLoaded both collapse to
        // CoreJsNotLoaded.
        if (loadResult is CoreJsLoaded) {
            return loadResult
        }
    }
    return CoreJsNotLoaded
}
