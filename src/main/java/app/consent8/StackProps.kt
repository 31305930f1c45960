/*
 * Pairs a TCF stack with its single consent toggle state.
 */
package app.consent8

import com.usercentrics.sdk.services.tcf.interfaces.TCFStack

data class StackProps(
    val checked: Boolean,
    val stack: TCFStack
)
