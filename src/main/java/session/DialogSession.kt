package session

/** The consent dialog session shared by the app: the dialog on screen, its phase, a queued one. */
object DialogSession {
    @JvmField
    var current: Any? = null

    @JvmField
    var state: Any? = null

    @JvmField
    var pending: Any? = null
}
