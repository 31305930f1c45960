package app.usercentrics.info

/** Tells the user agent the consent requests carry (read once per client, DispatchingLambda id 12). */
fun interface UserAgentProvider {
    fun get(): UsercentricsUserAgentInfo
}
