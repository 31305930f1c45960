// Plain stand-in for the consent platform SDK's non-public type (not served by a registry), written from the app's callers.
package f2

import com.usercentrics.sdk.v2.settings.data.ServiceConsentTemplate
import com.usercentrics.sdk.v2.settings.data.SubConsentTemplate
import com.usercentrics.sdk.v2.translation.data.LegalBasisLocalization

/** The SDK's service mapper: its id generator (c) and m, which maps a template to a service's base fields. */
class e_2(@JvmField val c: Any? = j7.a_2()) {
    companion object {
        @JvmStatic
        fun m(template: ServiceConsentTemplate, apiServices: List<*>, localization: LegalBasisLocalization): BaseService =
            BaseService(template.e, template.a, template.i)

        @JvmStatic
        fun m(template: SubConsentTemplate, apiServices: List<*>, localization: LegalBasisLocalization): BaseService =
            BaseService(template.e, template.a, template.i)
    }
}

/** A service's base fields: its template id (a), version (b) and whether it is hidden (i); the rest stay unset. */
class BaseService(@JvmField val a: String?, @JvmField val b: String?, @JvmField val i: Boolean?) {
    @JvmField val c: Any? = null; @JvmField val d: Any? = null; @JvmField val e: Any? = null
    @JvmField val f: Any? = null; @JvmField val g: Any? = null; @JvmField val h: Any? = null
    @JvmField val j: Any? = null; @JvmField val k: Any? = null; @JvmField val l: Any? = null
    @JvmField val m: Any? = null; @JvmField val n: Any? = null; @JvmField val o: Any? = null
    @JvmField val p: Any? = null; @JvmField val q: Any? = null; @JvmField val r: Any? = null
    @JvmField val t: Any? = null
}
