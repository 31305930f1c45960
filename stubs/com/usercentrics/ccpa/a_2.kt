// Plain stand-in for the consent platform SDK (not served by a registry), written from the app's callers.
package com.usercentrics.ccpa

/** Where the US Privacy string is stored (a, the key-value storage, read lazily) and who hears of a bad one (b_3). */
class a_2(val a: Lazy<Any?>, val b_3: (Any?) -> Any?)
