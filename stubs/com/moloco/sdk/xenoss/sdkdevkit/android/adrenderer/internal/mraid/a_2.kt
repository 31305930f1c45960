// Stand-in for the Moloco SDK's non-public MRAID script injector (renamed a_2), under the app's renamed name: it
// keeps the setting it is made with; the app only holds it.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.mraid

class a_2(@JvmField val setting: Any?) {
    constructor(value: Int) : this(value as Any?)

    constructor(flag: Boolean) : this(flag as Any?)
}
