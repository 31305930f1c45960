/*
 * Holds the code and message given to each listener's onAdLoadFailed; both fields stay mutable.
 */
package tech.jalvalor.cracklertbsdk.error

import androidx.annotation.Keep

@Keep
data class AdError (var code : Int,
                    var message : String)
