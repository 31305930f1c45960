// A plain stand-in for the RenlaRix SDK's parsed ad markup (the SDK is not served by a registry); called members only.
package com.renlarix.sdk.internal.repository

/** The ad markup the SDK's repository parsed from a bid response. */
class ParsedAdMarkupResponse(@JvmField val adm: String? = null)
