// Plain stand-in for the consent platform SDK (not served by a registry), written from the app's callers.
package com.usercentrics.sdk.v2.settings.data

/** A service category of the settings; the app passes it through without reading it. */
class UsercentricsCategory
