/*
 * Pairs a TCF purpose with its consent and legitimate-interest toggle states.
 */
package app.consent8

import com.usercentrics.sdk.services.tcf.interfaces.TCFPurpose

data class PurposeProps(
    val checked: Boolean,
    val legitimateInterestChecked: Boolean,
    val purpose: TCFPurpose
)
