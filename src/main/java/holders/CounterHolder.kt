package holders

import counters.AdCounter

/** Holds the MAX controller's app-open counter. */
class CounterHolder {
    val counter: Any = AdCounter()
}
