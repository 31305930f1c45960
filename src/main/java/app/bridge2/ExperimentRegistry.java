/*
 * Loads experiment assignments from a locally stored JSON file into the static variants map, keyed
 * by experiment name with the chosen variant as value. setAppContext must run before load, which
 * creates the single instance on first use and re-reads the file on every call.
 */
package app.bridge2;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import app.admon.GameBridge;

/** Tracks active experiments and chosen variants. */
public final class ExperimentRegistry {
	public static final HashMap variants = new HashMap();

	public static ExperimentRegistry instance = null;

	public static Context appContext;

	public static void setAppContext(Context context) {
		appContext = context;
	}

	public static void load() throws Exception {
		if (appContext == null)
			throw new Exception("Experiment context must be initialized before asking for Experiment object.");

		if (instance == null) {
			instance = new ExperimentRegistry();
		}

		instance.resync();
	}

	private void resync() {
		try {
			String ps = GameBridge.loadFromLocalStorage("37-prod-PSUserExperiment.json");
			JSONObject obj = new JSONObject(ps);
			JSONArray arr = obj.getJSONArray("arr");
			for (int x = 0; x < arr.length(); x++) {
				JSONObject e = arr.getJSONObject(x);
				// The map is never cleared, so a resync overwrites names found again but keeps
				// names missing from the new file.
				variants.put(e.getString("expName"), e.getString("chosenVariant"));
			}
		} catch (Exception e) {
			// A missing file, bad JSON or absent "arr" key lands here, keeping any entries already
			// added.
			Log.i("cryptogram", "No data for Experiment yet.");
		}
	}
}
