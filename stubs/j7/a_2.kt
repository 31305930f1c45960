// Plain stand-in for the consent platform SDK's non-public type (not served by a registry), written from the app's callers.
package j7

import settings.ConsentService

/** The SDK's id generator: a gives the id made from a fresh UUID string. */
class a_2 {
    companion object {
        @JvmStatic
        fun a(uuid: String): String = uuid
    }
}

/** The service ordering the consent settings use: g orders services by their id. */
class d_2 {
    companion object {
        @JvmField
        val g: Comparator<ConsentService> = compareBy { it.serviceId }
    }
}
