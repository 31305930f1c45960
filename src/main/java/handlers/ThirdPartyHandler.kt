package handlers

/** What the third-party ads do when the app goes to the background. */
interface ThirdPartyHandler {
    fun onAppPause()
}
