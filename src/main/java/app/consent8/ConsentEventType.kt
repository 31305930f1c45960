package app.consent8

/** A consent event the tracker is told of; [code] is what the request carries. */
enum class ConsentEventType(val code: Int) {
    MORE_INFORMATION_LINK(1)
}
