// Plain stand-in for the consent platform SDK (not served by a registry), written from the app's callers.
package com.usercentrics.ccpa

/** A parsed US Privacy string: its version and the notice, opt-out and LSPA flags (null for "-"). */
class CCPAData(val version: Int, val noticeGiven: Boolean?, val optedOut: Boolean?, val lspaCovered: Boolean?)
