package ads.webview

import android.webkit.ValueCallback

/** Result callbacks of scripts an ad view evaluates; kind 0 ignores the result. */
class JsValueCallback(private val kind: Int) : ValueCallback<String> {
    override fun onReceiveValue(value: String?) {
    }
}
