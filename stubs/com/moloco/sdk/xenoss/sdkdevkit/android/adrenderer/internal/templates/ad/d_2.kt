// Stand-in for the Moloco SDK's non-public template ad (not served): the two parts a loader is
// built from.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.ad

class d_2(@JvmField val c: Any?, @JvmField val e: Any?)
