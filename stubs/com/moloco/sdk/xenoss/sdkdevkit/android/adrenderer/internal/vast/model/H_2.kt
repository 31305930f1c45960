// Stand-in for the Moloco SDK's non-public VAST model: a creative's linear (video) media resource.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast.model

class H_2(@JvmField val url: String)
