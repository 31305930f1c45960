// Stand-in for the Moloco SDK's MRAID web view client (not served by a registry), written from the
// app's SDK copy: the client of an MRAID ad's web view, tied to its controller; it loads nothing itself.
package com.moloco.sdk.xenoss.sdkdevkit.android.adrenderer.internal.templates.creative.mraid

import android.content.Context
import android.webkit.WebViewClient

class MraidWebViewClient(val context: Context, val controller: MraidController) : WebViewClient()
