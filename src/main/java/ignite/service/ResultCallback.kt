package ignite.service

/** Receives the ignite service's answer to one call, as JSON text. */
interface ResultCallback {
    fun onResult(result: String?)
}
