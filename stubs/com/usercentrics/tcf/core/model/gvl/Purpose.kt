// Plain stand-in for the consent platform SDK (not served by a registry), written from the app's callers.
package com.usercentrics.tcf.core.model.gvl

/** A purpose of the vendor list: its id (a) and name (c). */
class Purpose(val a: Int, val c: String)
