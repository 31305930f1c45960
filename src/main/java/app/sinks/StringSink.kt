package app.sinks

/** Takes one JSON text. */
interface StringSink {
    fun accept(json: String)
}
