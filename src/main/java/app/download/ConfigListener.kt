package app.download

/**
 * Answer of a config download or signed request: the body, or why it failed.
 */
interface ConfigListener {
    fun onSuccess(data: String)

    fun onFailure(reason: String)
}
