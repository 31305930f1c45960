package callback

/** Outcome of one download: the response body, or why it failed. */
interface ResultCallback {
    fun onSuccess(body: String?)

    fun onFailure(reason: String?)
}
