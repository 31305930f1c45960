// Plain stand-in for Firebase Crashlytics' custom-keys map, which the library keeps non-public; called members only.
package metadata

/** Custom keys, at most [maxEntries] of them; a key past that is refused. */
class KeyValueStore(private val maxEntries: Int) {
    private val map = HashMap<String, String>()

    val keys: Map<String, String>
        @Synchronized get() = HashMap(map)

    /** Stores [value] under [key]; false when nothing changed or the map is full. */
    @Synchronized
    fun put(key: String, value: String): Boolean {
        if (map[key] == value) return false
        if (!map.containsKey(key) && map.size >= maxEntries) return false
        map[key] = value
        return true
    }
}
