/*
 * Reads the string stored under IABUSPrivacy_String, replaces a missing, blank or invalid value
 * with "1---", and parses its four characters into CCPAData. Storage is reached through
 * ccpaSource, which is built from the ConsentStore cast to ConsentStorageManager, so any other
 * store type makes construction throw ClassCastException.
 */
package app.privacy.ccpa

import app.actions.DispatchLambda
import app.context.ConsentStore
import app.context.ConsentStorageManager
import app.context.KeyValueStorage
import app.errors.CcpaValidation
import errors.SdkException
import app.holder.TaggedHolder
import app.logging.Logger2
import com.moloco.sdk.internal.publisher.G_2
import com.usercentrics.ccpa.CCPAData

class CcpaStorageReader(
    val storage: ConsentStore,
    val logger: Logger2
) {
    var cachedValid: Boolean? = null

    val ccpaSource: com.usercentrics.ccpa.a_2 = com.usercentrics.ccpa.a_2(
        TaggedHolder((storage as ConsentStorageManager).keyValueStorage, 28),
        DispatchLambda(this, 23),
    )

    fun loadCcpaData(): CCPAData {
        val source = ccpaSource
        val keyValueStorage = source.a.value as KeyValueStorage
        val stored = keyValueStorage.getString("IABUSPrivacy_String", "")
        val str: String
        // Null, empty and whitespace-only values all skip validation and take the default without
        // being reported.
        if (!stored.isNullOrBlank()) {
            if (!CcpaValidation.pattern.matches(stored)) {
                // an invalid stored string is reported, dropped and replaced by the default
                source.b_3.invoke("Stored CCPA String is invalid: $stored")
                // Removing it means the next load sees no value and takes the default without
                // reporting again.
                keyValueStorage.remove("IABUSPrivacy_String")
                str = "1---"
            } else {
                str = stored
            }
        } else {
            str = "1---"
        }
        return parseCCPAString(str)
    }

    private fun parseCCPAString(s: String): CCPAData {
        if (s.length != 4) {
            throw SdkException("Cannot parse the CCPA String: $s", null)
        }
        return try {
            CCPAData(
                s[0].toString().toInt(),
                G_2.h(s[1]),
                G_2.h(s[2]),
                G_2.h(s[3]),
            )
        } catch (e: IllegalArgumentException) {
            // A non-digit first character makes toInt throw NumberFormatException, a subclass of
            // IllegalArgumentException, so that case is wrapped here too.
            throw SdkException("Cannot parse the CCPA String: $s", e)
        }
    }
}
