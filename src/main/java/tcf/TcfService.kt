package tcf

/** Fetches the TCF vendor data and loads it for given settings; the results stay for readers. */
class TcfService(private val source: Source) {
    var fetchedData: Any? = null
        private set
    var loadedData: Any? = null
        private set

    interface Source {
        suspend fun fetch(): Any

        suspend fun load(settings: String): Any
    }

    suspend fun fetch() {
        fetchedData = source.fetch()
    }

    suspend fun load(settings: String) {
        loadedData = source.load(settings)
    }
}
