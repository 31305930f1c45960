// Plain stand-in for the consent platform SDK's layer models (not served by a registry), written from the app's callers.
package storage

import consentui.StorageLabels

class StorageInformation(
    val maxAgeSeconds: Long?,
    val usesCookies: Boolean?,
    val deviceStorageUrl: String?,
    val deviceStorage: Any?,
    val usesNonCookieAccess: Boolean?,
    val disclosures: Any?,
    val labels: StorageLabels
)
