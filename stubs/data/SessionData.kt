// Plain stand-in for the consent platform SDK's layer models (not served by a registry), written from the app's callers.
package data

/** The consent session's settings id, version and language, and the link its first layer shows (if any). */
class SessionData(
    val settingsId: String = "",
    val version: String = "",
    val language: String = "en",
    val linkUrl: String? = null,
)
