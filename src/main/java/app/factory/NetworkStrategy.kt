package app.factory

/**
 * How a cached repository treats its ETag cache: with [cacheFirst] a stored copy answers without
 * asking the network; otherwise the network is asked and the cache answers a 304 or a failure.
 */
class NetworkStrategy(val cacheFirst: Boolean = false)
