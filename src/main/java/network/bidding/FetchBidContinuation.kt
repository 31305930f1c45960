package network.bidding

import app.settings.SettingsRepository
import bidding.BidFetcher

suspend fun SettingsRepository.fetchBid(key: String): Any? {
    // The cast throws ClassCastException when source is not a BidFetcher.
    val fetcher = source as BidFetcher
    return fetcher.fetch(key, buildParams())
}
