/*
 * Immutable ad request settings; every field defaults to zero, empty text or false.
 */
package tech.jalvalor.core_sdk.core

import androidx.annotation.Keep

@Keep
data class AdRequestConfig(
    val price: Double = 0.0,
    val expiresAt: Long = 0,
    val name: String = "",
    val payload: Any = "",
    val label: String = "",
    val enabled: Boolean = false
) {
    /**
     * Logs abbreviate keys: o is payload, a is label, c is enabled.
     */
    override fun toString() = "v1(p=$price, e=$expiresAt, n=$name, o=$payload, a=$label, c=$enabled)"
}
