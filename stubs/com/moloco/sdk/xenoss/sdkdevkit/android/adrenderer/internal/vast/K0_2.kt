// Stand-in for the Moloco SDK's VAST tracker (not served): it fires nothing.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast

class K0_2
