package app.download

import com.android.volley.Request
import com.android.volley.Response
import com.android.volley.toolbox.StringRequest

/** The signed request's Volley form POST: [params] are the body fields. */
class SignedFormRequest(
    url: String,
    private val params: Map<String, String>,
    listener: Response.Listener<String?>,
    errorListener: Response.ErrorListener
) : StringRequest(Request.Method.POST, url, listener, errorListener) {
    override fun getParams(): Map<String, String> = params
}
