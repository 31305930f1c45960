package tech.jalvalor.core_sdk.core

import android.util.Base64
import androidx.annotation.Keep

object Base64KeyPart {
    /**
     * Build key part using Base64 decode
     */
    @Keep
    internal fun buildKeyPart(): String {
        val base64 = "eWh6eG1jd2pmdm9icXNkYW1samthZGdoZnZzZHBnaGs="
        // Invalid Base64 input makes decode throw IllegalArgumentException.
        val bytes = Base64.decode(base64, Base64.DEFAULT)
        return bytes.toString(Charsets.UTF_8)
    }
}
