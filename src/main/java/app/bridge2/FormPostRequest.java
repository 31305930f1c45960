/*
 * Volley string request that POSTs the given parameter map as a URL-encoded form body, routing
 * results to the controller response and error listeners built by RequestSender.
 */
package app.bridge2;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

/** Multi-parameter form POST request. */
public final class FormPostRequest extends StringRequest {
	public final HashMap params;

	public FormPostRequest(
			String url,
			ControllerResponseListener sRes,
			ControllerErrorListener eRes,
			HashMap params) {
		super(Request.Method.POST, url, sRes, eRes);
		this.params = params;
	}

	@Override
	public Map getHeaders() {
		return java.util.Collections.singletonMap("Content-Type", "application/x-www-form-urlencoded");
	}

	@Override
	public Map getParams() {
		return this.params;
	}
}
