package stats

import counters.AdCounter

/** The app-open counter's figures: the ads shown, each shown ad one impression. */
class AdStats(private val counter: AdCounter) {
    val shownCount: Int
        get() = counter.count
    val impressionCount: Int
        get() = counter.count
}
