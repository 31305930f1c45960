/*
 * Loads runtime settings from a locally stored JSON file into the static runtimeConfig object.
 */
package app.bridge2;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

import app.admon.GameBridge;

public abstract class RuntimeConfig {
    public static JSONObject runtimeConfig = new JSONObject();
    public static Context appContext;

    public static void init(Context context) {
        appContext = context;
        try {
            String ps = GameBridge.loadFromLocalStorage("37-prod-PSRuntime.json");
            Log.d("cryptogram", ps);
            JSONObject parsedObj = new JSONObject(ps);
            // An "r" string is read as semicolon-separated key,value items split on the first
            // comma only, e.g. "a,1;b,x,y;c" gives a=1 and b="x,y" and drops c; otherwise the
            // parsed object is used as is.
            if (parsedObj.has("r")) {
                //Parsing r section
                ps = parsedObj.getString("r");
                ps = ps.replace("\\u0026", "&");
                runtimeConfig = new JSONObject();
                String[] items = ps.split(";");
                for (String item : items) {
                    String[] keyval = item.split(",", 2);
                    if (keyval.length == 2) {
                        runtimeConfig.put(keyval[0], keyval[1]);
                    }
                }
            } else
                runtimeConfig = parsedObj;
        } catch (Exception e) {
            Log.i("cryptogram", "No data for PSRuntime yet.");
        }
    }
}
