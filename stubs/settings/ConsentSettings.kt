// Plain stand-in for the consent platform SDK's settings model (not served by a registry), written from the app's callers.
package settings

import app.consent.ConsentAction
import consent.ConsentType

/**
 * The settings the consent storage saves: ids, version ("major.minor.patch"), the version parts
 * (0, 1, 2) whose change needs the user's action, and the TCF or CCPA UI with its language.
 */
class ConsentSettings(
  val controllerId: String,
  val settingsId: String,
  val isTcf: Boolean,
  val actionRequiredOn: List<Int>,
  val tcfUi: ConsentUi?,
  val ccpaUi: ConsentUi?,
  val version: String,
)

class ConsentUi(val labels: ConsentUiLabels?)

class ConsentUiLabels(val language: ConsentUiLanguage?)

/** The UI's language: the one selected. */
class ConsentUiLanguage(val selected: String)

/** A service with its consent. */
class ConsentService(val serviceId: String, val processorId: String, val consent: ServiceConsent)

/** A service's consent status and its history. */
class ServiceConsent(val history: List<ConsentHistoryEntry>, val status: Boolean)

class ConsentHistoryEntry(
  val action: ConsentAction,
  val status: Boolean,
  val type: ConsentType,
  val language: String,
  val timestamp: Long,
)
