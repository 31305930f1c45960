package counters

import stats.AdStats

/** The app-open ads shown; its stats read the count back. */
class AdCounter {
    @Volatile
    var count = 0

    val stats: Any = AdStats(this)
}
