// Plain stand-in for the consent platform SDK's layer models (not served by a registry), written from the app's callers.
package retention

import consentui.DetailEntry
import storage.StorageInformation

/** Builds the storage row of a service or vendor; null when there is nothing to show. */
class StorageEntryBuilder(val info: StorageInformation, val isService: Boolean) {
    fun build(): DetailEntry? = null
}
