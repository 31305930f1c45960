package app.dispatch4

/** The values a deferred dispatch carries: an id and its target. */
class DispatchArgs(@JvmField val id: Int, @JvmField val target: Any?)
