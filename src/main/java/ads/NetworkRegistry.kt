package ads

/**
 * The ad networks known by id. A gated network may run only when its normalized name is in the
 * allowed list the caller holds (CallbackDispatcher kind 3).
 */
class NetworkRegistry {
    private val networks = LinkedHashMap<String, Network>()

    fun register(network: Network) {
        networks[network.id] = network
    }

    /** The network registered under [id]; null when it is unknown. */
    fun find(id: String): Network? = networks[id]

    class Network(val id: String, private val name: String, val gated: Boolean) {
        fun networkName(): String = name
    }
}
