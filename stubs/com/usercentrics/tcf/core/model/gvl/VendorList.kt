// Plain stand-in for the consent platform SDK (not served by a registry), written from the app's callers.
package com.usercentrics.tcf.core.model.gvl

import kotlinx.serialization.Serializable

/** The TCF global vendor list, as fetched. */
@Serializable
class VendorList
