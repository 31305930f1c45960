package ads

/**
 * The result of a task launched on the consent code's TaskDispatcher: the outcome once the task
 * has run, and the callbacks that hear it. (Only these members so far; other callers name more.)
 */
class SdkState {
    var target: Result<Any?>? = null
    var errorCallback: ((Throwable) -> Unit)? = null
    var addCallback: ((Any?) -> Unit)? = null

    /** Hands a failure of the task to [callback]. */
    fun onFailure(callback: (Throwable) -> Any?): SdkState {
        errorCallback = { callback(it) }
        return this
    }
}
