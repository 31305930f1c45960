// Stand-in for the Moloco SDK's non-public VAST ad aggregator (not served): only its type is used.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.vast

class C_2
