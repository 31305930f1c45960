// Plain stand-in for the consent platform SDK (not served by a registry), written from the app's callers.
package com.usercentrics.sdk.v2.ruleset.data

import kotlinx.serialization.Serializable

/** A rule set (which settings apply where), as fetched. */
@Serializable
class RuleSet
