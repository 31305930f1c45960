/*
 * Keeps an HTTP client, region settings and a user-agent provider, and exposes lazyHeaders,
 * computed once on first read by LazyFactory given this client and code 12.
 */
package network

import app.http.ConsentHttpClient
import json.JsonParser
import app.region.RegionSettings
import app.usercentrics.info.DispatchingLambda as LazyFactory
import app.usercentrics.info.UserAgentProvider
import kotlin.lazy as createLazy

class NetworkRequestClient(
    val requests: ConsentHttpClient,
    val networkResolver: RegionSettings,
    jsonParser: JsonParser,
    val userAgentProvider: UserAgentProvider,
): ResultCallback {

    val lazyHeaders = createLazy(LazyFactory(this, 12))
}
