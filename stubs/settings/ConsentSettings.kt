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
) {
  /** From the SDK's built settings: the selected language of the TCF or the default UI is kept. */
  constructor(
    categories: List<*>, services: List<ConsentService>, ccpa: Any?, s: Any?, controllerId: String, settingsId: String,
    isTcf: Boolean, actionRequiredOn: List<Int>, tcfUi: M9.E0_2?, defaultUi: Ad.u0?, version: String, framework: String?,
    e: Any?, mask: Int,
  ) : this(controllerId, settingsId, isTcf, actionRequiredOn, uiOf(tcfUi?.c), uiOf(defaultUi?.b as V6.G_2?), version)

  private companion object {
    fun uiOf(languages: V6.G_2?): ConsentUi? = languages?.let { ConsentUi(ConsentUiLabels(ConsentUiLanguage(it.b.a))) }
  }
}

class ConsentUi(val labels: ConsentUiLabels?)

class ConsentUiLabels(val language: ConsentUiLanguage?)

/** The UI's language: the one selected. */
class ConsentUiLanguage(val selected: String)

/** A service with its consent. */
class ConsentService(val serviceId: String, val processorId: String, val consent: ServiceConsent) {
  /** From the SDK's service fields: the template id is the service id, the generated id the processor id. */
  constructor(
    a: Any?, b: Any?, c: Any?, d: Any?, e: Any?, f: Any?, g: Any?, h: Any?, j: Any?, k: Any?, l: Any?, m: Any?, n: Any?,
    templateId: String, categorySlug: String, consent: ServiceConsent, isEssential: Boolean, isHidden: Boolean,
    processorId: String, subServices: List<*>, o: Any?, p: Any?, q: Any?, r: Any?, t: Any?, defaultConsent: Boolean?,
  ) : this(templateId, processorId, consent)
}

/** A service's consent status and its history. */
class ServiceConsent(val history: List<ConsentHistoryEntry>, val status: Boolean) {
  /** The names the consent history view (app.playback.PlaybackController) reads them under. */
  val entries: List<ConsentHistoryEntry> get() = history
  val enabled: Boolean get() = status
}

class ConsentHistoryEntry(
  val action: ConsentAction,
  val status: Boolean,
  val type: ConsentType,
  val language: String,
  val timestamp: Long,
)
