// Stand-in for the Moloco SDK's non-public template ad loader (not served): it holds what it was
// built from and loads nothing.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.ad.loader

class b(@JvmField val markup: String, @JvmField val c: Any?, @JvmField val e: Any?)
