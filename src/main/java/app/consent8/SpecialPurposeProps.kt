/*
 * Pairs a TCF special purpose with toggle states, which default to unchecked consent and checked
 * legitimate interest.
 */
package app.consent8

import com.usercentrics.sdk.services.tcf.interfaces.TCFSpecialPurpose

data class SpecialPurposeProps(
    val checked: Boolean = false,
    val legitimateInterestChecked: Boolean = true,
    val purpose: TCFSpecialPurpose
)
