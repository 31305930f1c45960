// Plain stand-in for the consent platform SDK (not served by a registry), written from the app's callers.
package com.usercentrics.sdk

/**
 * What the CMP starts with: a settings id or a ruleset id, and its log level.
 */
data class UsercentricsOptions(
    val settingsId: String = "",
    val ruleSetId: String = "",
    val loggerLevel: UsercentricsLoggerLevel = UsercentricsLoggerLevel.NONE
)
