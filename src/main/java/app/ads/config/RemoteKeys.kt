package app.ads.config

/**
 * Names the remote tracking knows. [stringKeys]: the audio ads' trigger fail reasons, each with
 * its bit (0 until 12) in the controller's fail mask; no reason is listed yet, so a reported
 * reason is logged and dropped.
 */
object RemoteKeys {
    val stringKeys = HashMap<String, Int>()
}
