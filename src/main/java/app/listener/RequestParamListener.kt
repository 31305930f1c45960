package app.listener

/**
 * Told of the offer SDK's cache events and of preloaded ads that were removed, to pass on to the
 * scripts.
 */
interface RequestParamListener {
    fun onCacheEvent(event: Any)

    fun onPreloadRemoved(viewModelIdentifier: String)
}
