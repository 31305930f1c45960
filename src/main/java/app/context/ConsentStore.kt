/*
 * Declares what the consent storage must do: clear and migrate storage, save settings with their
 * TCF vendors, raw entries and the session buffer, and read back the consents buffer, the session
 * buffer and the latest consent time.
 */
package app.context

import com.usercentrics.sdk.services.deviceStorage.models.ConsentsBuffer
import com.usercentrics.sdk.services.deviceStorage.models.StorageSessionEntry
import settings.ConsentService
import settings.ConsentSettings

/** The consent code's local storage: settings, consents and the buffers kept between sessions. */
interface ConsentStore {
  fun clearLocalStorage()

  fun getConsentsBuffer(): ConsentsBuffer

  /**
   * The result may be null.
   */
  fun getLatestConsentTime(): Long?

  fun migrate(fromVersion: Int, toVersion: Int)

  fun getSessionBuffer(): List<StorageSessionEntry>

  fun saveSettings(settings: ConsentSettings, tcfVendors: List<ConsentService>)

  fun saveEntries(entries: Map<String, Any>)

  fun saveSessionBuffer(buffer: Set<StorageSessionEntry>)
}
