/*
 * Builds form POST requests to its fixed URL and queues them on a Volley queue that is created
 * lazily from the static appContext, so setAppContext must run before the first send. Each request
 * gets new response and error listeners that hold this sender, and the response listener's path
 * depends on whether setListener was called.
 */
package app.bridge2;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;

import api.SdkHelper;
import app.interstitial.AppUtils;

/** Holds a request queue and the shared context; posts form requests to one URL. */
public final class RequestSender {
	public final String url;
	public SdkHelper listener = null;
	public static Context appContext = null;
	public RequestQueue requestQueue = null;

	public static void setAppContext(Context context) {
		appContext = context;
	}

	public void setListener(SdkHelper listener) {
		this.listener = listener;
	}

	public RequestSender(String url) {
		this.url = url;
	}

	public void send(String ctrl, String action, HashMap params) {
		try {
			if (requestQueue == null) {
				requestQueue = Volley.newRequestQueue(appContext);
			}
			FormPostRequest req = new FormPostRequest(
					this.url,
					new ControllerResponseListener(this, ctrl, action),
					new ControllerErrorListener(this, ctrl, action),
					params);
			requestQueue.add(req);
		}catch (Exception e) {
			AppUtils.recordException(e);
		}
	}
}
