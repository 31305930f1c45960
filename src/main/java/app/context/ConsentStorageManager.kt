/*
 * Keeps consent state in two KeyValueStorage stores taken from the adapter. IAB, US-privacy and
 * caller entries go to cookiePrefs, while JSON buffers and settings snapshots go to bufferPrefs.
 * Settings are cached in memory in storageSettings: saveSettings replaces the cache,
 * getLatestConsentTime reads it, and clearLocalStorage resets it. Buffer reads require the main
 * thread. Migrations run the registered steps whose version is exactly one above fromVersion.
 */
package app.context

import com.usercentrics.sdk.services.deviceStorage.models.ConsentsBuffer
import com.usercentrics.sdk.services.deviceStorage.models.StorageConsentAction
import com.usercentrics.sdk.services.deviceStorage.models.StorageConsentHistory
import com.usercentrics.sdk.services.deviceStorage.models.StorageConsentType
import com.usercentrics.sdk.services.deviceStorage.models.StorageService
import com.usercentrics.sdk.services.deviceStorage.models.StorageSessionEntry
import com.usercentrics.sdk.services.deviceStorage.models.StorageSettings
import com.usercentrics.sdk.services.deviceStorage.models.StorageTCF
import consent.MigrationException
import consent.MigrationStep
import iab.IabTcfKey
import json.JsonParser
import json.JsonProvider.json
import json.decodeOrNull
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import cmpdi.CmpLogger
import settings.ConsentService
import settings.ConsentSettings
import app.adbridge.MultiTypeAdapter
import u3.assertMainThread

class ConsentStorageManager(
  private val ctx: MultiTypeAdapter,
  private val lm: CmpLogger,
  version: Int,
  private val sources: ArrayList<MigrationStep>,
  jsonParser: JsonParser,
) : ConsentStore {

  // entries in KeyValueStorage
  private val cookiePrefs = ctx.target as KeyValueStorage
  val keyValueStorage: KeyValueStorage get() = cookiePrefs
  val bufferPrefs = ctx.state as KeyValueStorage
  @JvmField val storage = bufferPrefs

  @JvmField var storageTcf: StorageTCF = StorageTCF()
  private var storageSettings: StorageSettings = StorageSettings()

  override fun clearLocalStorage() {
    lm.info("Clearing local storage", null)

    // every buffered entry goes except these keys
    val keysToKeep = listOf("location")
    // All removals go into one editor and are applied together, so the "location" key survives a
    // reset.
    val editor = bufferPrefs.prefs.edit()
    bufferPrefs.prefs.all.keys.forEach { key ->
      if (key !in keysToKeep) {
        editor.remove(key)
      }
    }
    editor.apply()

    removeIabKeys()
    cookiePrefs.remove("IABUSPrivacy_String")
    storageTcf = StorageTCF()
    storageSettings = StorageSettings()
  }

  fun removeIabKeys() {
    IabTcfKey.values().forEach { cookiePrefs.remove(it.key) }
    // This covers the suffixes 1 through 11; 12 is excluded.
    for (i in 1 until 12) {
      cookiePrefs.remove("IABTCF_PublisherRestrictions$i")
    }
  }

  override fun getConsentsBuffer(): ConsentsBuffer {
    assertMainThread()
    // A missing key becomes an empty string, and the decode then falls back to an empty buffer
    // instead of failing.
    val encodedConsentsBuffer = bufferPrefs.getString("consents_buffer", null) ?: ""
    return json.decodeOrNull(ConsentsBuffer.serializer(), encodedConsentsBuffer, null)
      ?: ConsentsBuffer(listOf())
  }

  override fun getLatestConsentTime(): Long? {
    // The result is the largest value over all services after filtering, or null when the cache is
    // empty or no entry passes the filter.
    storageSettings.d
      .map { service ->
        service.a
          .filter { it.a == StorageConsentAction.NON_EU_REGION || it.c != StorageConsentType.IMPLICIT }
          .maxOfOrNull { it.e }
      }
      .filterNotNull()
      .maxOfOrNull { it }
      ?.let { return it }
    return null
  }

  override fun migrate(fromVersion: Int, toVersion: Int) {
    // This check throws before any step runs, so an unsupported version pair changes nothing.
    // Every matching step then runs, in list order.
    sources.firstOrNull { it.version - 1 == fromVersion && it.version == toVersion }
      ?: throw MigrationException(fromVersion, toVersion)

    sources.forEach { source ->
      if (source.version - 1 == fromVersion && source.version == toVersion) {
        source.migrate()
      }
    }
  }

  override fun getSessionBuffer(): List<StorageSessionEntry> {
    assertMainThread()
    val encodedSessionBuffer: String? = bufferPrefs.getString("session_buffer", null)
    // Blank or missing data gives an empty list, but malformed JSON makes decodeFromString throw.
    return if (!encodedSessionBuffer.isNullOrBlank()) {
      json.decodeFromString<List<StorageSessionEntry>>(encodedSessionBuffer)
    } else emptyList()
  }

  override fun saveSettings(settings: ConsentSettings, tcfVendors: List<ConsentService>) {
    val prevHashesString = storageSettings.e
    // if theres no previous hashes, there is no user action required
    if (prevHashesString.isNotBlank()) {
      // Example: with version "1.2.3", a previous "1.2.4" and actionRequiredOn [2], part 2
      // differs, so the flag is stored as "true".
      settings.actionRequiredOn
        .takeIf { it.isNotEmpty() }
        ?.let { hashesFields ->
          val hashes = settings.version.split('.')
          val prevHashes = prevHashesString.split('.')

          val shouldWarn = hashesFields.any {
            when (it) {
              0 -> hashes[0] != prevHashes[0]
              1 -> hashes[1] != prevHashes[1]
              2 -> hashes[2] != prevHashes[2]
              else -> false
            }
          }

          if (shouldWarn) {
            bufferPrefs.putString("user_action_required", "true")
          }
        }
    }

    val gpp = if (settings.isTcf) {
      // This throws NullPointerException when the active TCF or CCPA UI labels are absent, before
      // anything is saved.
      settings.tcfUi?.labels?.language!!
    } else {
      settings.ccpaUi?.labels?.language!!
    }

    val storageService = tcfVendors.map { vendor ->
      StorageService(
        vendor.serviceId,
        vendor.consent.history.map { entry ->
          StorageConsentHistory(
            StorageConsentAction.a(entry.action),
            entry.status,
            StorageConsentType.a(entry.type),
            entry.language,
            entry.timestamp
          )
        },
        vendor.consent.status,
        vendor.processorId
      )
    }
    storageSettings = StorageSettings(
      settings.controllerId, settings.settingsId, gpp.selected, settings.version, storageService
    )
    // The snapshot is keyed by settingsId, which matches the "settings-" prefix that
    // KeyValueStorage.getSettingsEntries reads back.
    bufferPrefs.putString(
      "settings-${settings.settingsId}",
      json.encodeToString(StorageSettings.serializer(), storageSettings)
    )
  }

  override fun saveEntries(entries: Map<String, Any>) {
    val editor = cookiePrefs.prefs.edit()
    // Values that are neither String nor Int are skipped without error, and all writes are applied
    // in one batch.
    entries.forEach { (key, value) ->
      when (value) {
        is String -> editor.putString(key, value)
        is Int -> editor.putInt(key, value)
      }
    }
    editor.apply()
  }

  override fun saveSessionBuffer(buffer: Set<StorageSessionEntry>) {
    // The set is written as a JSON array, which getSessionBuffer reads back as a List.
    val encodedSessionBuffer = json.encodeToString(buffer)
    bufferPrefs.putString("session_buffer", encodedSessionBuffer)
  }
}
