package ads.webview

import android.content.Context
import android.webkit.WebView

/** The web view an [MraidView] renders its ad markup in. */
class MraidAdWebView(context: Context, val mraidView: MraidView) : WebView(context)
