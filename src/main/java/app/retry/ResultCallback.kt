package app.retry

/** Hears that a failed ad unit's retry is due, with the unit to load again. */
fun interface ResultCallback {
    fun accept(adUnit: String)
}
