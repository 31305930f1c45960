package app.events2

/**
 * One event of the deprecation settings and the parameters deprecated for it.
 */
class DeprecatedEventEntry {
    var eventName: String = ""
    var params: List<String> = ArrayList()
}
