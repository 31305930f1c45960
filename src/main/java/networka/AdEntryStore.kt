package networka

/** Told once a partner holder's ad is loaded and in its slot, to record the ad entry. */
fun interface AdEntryStore {
    fun putAdEntry()
}
