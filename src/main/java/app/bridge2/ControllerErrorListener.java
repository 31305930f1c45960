/*
 * Handles a failed form POST from RequestSender by logging the controller and action it was built
 * with, plus the Volley error message, and changes no state.
 */
package app.bridge2;

import android.util.Log;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import api.SdkHelper;

/** Error listener for form POST requests. Logs the failed controller and action. */
public final class ControllerErrorListener implements Response.ErrorListener {
	public final RequestSender owner;
	/**
	 * Copied from the RequestSender.send call so that the log line names the request that failed.
	 */
	public final String controller, action;

	public ControllerErrorListener(RequestSender owner, String ctrl, String action) {
		this.owner = owner;
		this.controller = ctrl;
		this.action = action;
	}

	@Override
	public void onErrorResponse(VolleyError error) {
		Log.i("cryptogram", "Controller:" + controller + ";Action:" + action + " error response:" + error.getMessage());
		SdkHelper sdkListener = owner.listener;
	}
}
