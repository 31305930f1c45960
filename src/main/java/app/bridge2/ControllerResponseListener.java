/*
 * Handles a successful form POST from RequestSender and chooses its path by whether the sender has
 * an SdkHelper listener set. With a listener, the JSON reply's "ts" string becomes the last synced
 * server time. That time is paired with the current elapsed-realtime clock, kept in AdUtilKt
 * statics, persisted to shared preferences, and then AdUtilKt.enabled is set. Without a listener,
 * the reply is only checked for its expected keys and controller name.
 */
package app.bridge2;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;
import android.util.Log;

import com.android.volley.Response;

import org.json.JSONObject;

import app.admon.GameBridge;
import app.context2.AdUtilKt;
import app.interstitial.AppUtils;

/** Success listener for form POST requests. Stores the server time or checks the returned controller. */
public final class ControllerResponseListener implements Response.Listener {
	public final RequestSender owner;
	public final String controller, action;

	public ControllerResponseListener(RequestSender owner, String ctrl, String action) {
		this.owner = owner;
		this.controller = ctrl;
		this.action = action;
	}

	@Override
	public void onResponse(Object oResponse) {
		String response = (String) oResponse;
		Log.i("cryptogram", "Controller:" + controller + ";Action:" + action + " success response" + response);
		if (owner.listener != null) {
			try {
				JSONObject jsonResponse = new JSONObject(response);
				long serverTime = Long.parseLong(jsonResponse.getString("ts"));
				AdUtilKt.lastSyncedServerTime = serverTime;
				// Recorded right after the server time so that both values describe the same
				// moment.
				AdUtilKt.lastSyncedElapsedTime = SystemClock.elapsedRealtime();

				SharedPreferences prefs = AdUtilKt.appContext.getSharedPreferences("in.mellavo.cryptogram.serverTimePrefs", Context.MODE_PRIVATE);
				SharedPreferences.Editor editor = prefs.edit();
				// The editor applies clear() before the puts, so the file keeps only these two
				// keys after apply.
				editor.clear();
				editor.putLong("last_synced_server_time", AdUtilKt.lastSyncedServerTime);
				editor.putLong("last_synced_elapsed_time", AdUtilKt.lastSyncedElapsedTime);
				editor.apply();
				// Reached only if parsing and storing succeeded; a missing or non-numeric "ts"
				// skips to the catch and leaves enabled unchanged.
				AdUtilKt.enabled = true;

			} catch (Exception e) {
				e.printStackTrace();
				Log.e("cryptogram", "Server Time Error Logs: " + e.toString());
			}

		} else {
			Context appContext = GameBridge.appContext;
			try {
				Log.i("cryptogram", "Got response:" + response);
				JSONObject obj = new JSONObject(response);
				// Each getter throws if its key is missing or has the wrong type, which sends the
				// reply to AppUtils.recordException; only "c" is kept and compared.
				obj.getBoolean("s");
				String c = obj.getString("c");
				obj.getString("a");
				obj.getJSONObject("d");
				if (!c.equals("track")) {
					Log.i("cryptogram", "Unknown controller received from server:" + response);
				}
			} catch (Exception e) {
				AppUtils.recordException(e);
			}
		}
	}
}
