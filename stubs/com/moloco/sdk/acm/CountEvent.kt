// Plain stand-in for the Moloco SDK's count metric (not served by a registry), written from the calls of the SDK copies the app carries.
package com.moloco.sdk.acm

/** A named count with its tags. */
class CountEvent(val name: String) {
    val tags: MutableMap<String, String> = LinkedHashMap()

    fun withTag(key: String, value: String): CountEvent {
        tags[key] = value
        return this
    }
}
