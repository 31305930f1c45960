// Plain stand-in for the consent platform SDK (not served by a registry), written from the app's callers.
package com.usercentrics.sdk.models.settings

/** What a link in a layer's text does: accept all, deny all, or show more. */
enum class PredefinedUIHtmlLinkType { ACCEPT_ALL, DENY_ALL, MORE }
