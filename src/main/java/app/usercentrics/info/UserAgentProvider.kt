package app.usercentrics.info

/** Gives the user-agent information the consent SDK's requests carry. */
fun interface UserAgentProvider {
    fun get(): UsercentricsUserAgentInfo
}
