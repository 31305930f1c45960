/*
 * Fetches the key through the repository's api with the headers from buildHeaders(). Any other api
 * type fails the cast.
 */
package network.bidding

import app.settings.SettingsRepository
import app.http.ConsentHttpClient as BidFetcher

internal suspend fun SettingsRepository.fetchBid(key: String): Any? {
    val fetcher = api as BidFetcher
    return fetcher.get(key, buildHeaders())
}
