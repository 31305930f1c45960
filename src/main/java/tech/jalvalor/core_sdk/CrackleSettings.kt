package tech.jalvalor.core_sdk

import androidx.annotation.Keep

/** Settings the app gives the SDK before its start: the user's consent, unknown until set. */
@Keep
object CrackleSettings {
    @JvmStatic
    @Volatile
    var consent: Boolean? = null
}
