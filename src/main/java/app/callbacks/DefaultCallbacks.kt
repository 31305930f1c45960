package app.callbacks

/** The callbacks a task gets when its caller passes none: both ignore what they are given. */
object DefaultCallbacks {
    @JvmField
    val errorCallback: (Any?) -> Any? = { Unit }

    @JvmField
    val defaultCallback: (Any?) -> Any? = { Unit }
}
