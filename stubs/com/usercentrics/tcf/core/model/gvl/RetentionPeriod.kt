// Plain stand-in for the consent platform SDK (not served by a registry), written from the app's callers.
package com.usercentrics.tcf.core.model.gvl

/** Retention days by purpose id (a). */
class RetentionPeriod(val a: Map<Int, Int>? = null)
