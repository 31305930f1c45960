// Plain stand-in for the consent platform SDK (not served by a registry), written from the app's callers.
package com.usercentrics.sdk.services.deviceStorage.models

import kotlinx.serialization.Serializable

/** The stored settings: controller id (a), settings id (b), language (c), version (e) and the services (d). */
@Serializable
class StorageSettings(
  @JvmField val a: String = "",
  @JvmField val b: String = "",
  @JvmField val c: String = "",
  @JvmField val e: String = "",
  @JvmField val d: List<StorageService> = emptyList(),
)

/** A stored service: its id, its consent history (a), its status and its processor id. */
@Serializable
class StorageService(val id: String, @JvmField val a: List<StorageConsentHistory>, val status: Boolean, val processorId: String)

/** One stored consent: action (a), status (b), type (c), language (d) and timestamp (e). */
@Serializable
class StorageConsentHistory(
  @JvmField val a: StorageConsentAction,
  @JvmField val b: Boolean,
  @JvmField val c: StorageConsentType,
  @JvmField val d: String,
  @JvmField val e: Long,
)

enum class StorageConsentAction {
  ACCEPT_ALL_SERVICES, DENY_ALL_SERVICES, ESSENTIAL_CHANGE, INITIAL_PAGE_LOAD, NON_EU_REGION, SESSION_RESTORED,
  TCF_STRING_CHANGE, UPDATE_SERVICES;

  companion object {
    /** The stored action of the same name. */
    fun a(action: Enum<*>): StorageConsentAction = valueOf(action.name)
  }
}

enum class StorageConsentType {
  EXPLICIT, IMPLICIT;

  companion object {
    fun a(type: Enum<*>): StorageConsentType = valueOf(type.name)
  }
}

/** A session kept between app starts: the settings it ran with and when. */
@Serializable
data class StorageSessionEntry(val settingsId: String, val timestamp: Long)
