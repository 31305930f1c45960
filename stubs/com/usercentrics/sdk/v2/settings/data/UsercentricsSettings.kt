// Plain stand-in for the consent platform SDK (not served by a registry), written from the app's callers.
package com.usercentrics.sdk.v2.settings.data

import com.usercentrics.sdk.UsercentricsService

/**
 * A CMP configuration: its settings id (j), its version (c) and the extra services it lists (H).
 */
class UsercentricsSettings(val j: String = "", val c: String = "", val H: List<UsercentricsService>? = null)
