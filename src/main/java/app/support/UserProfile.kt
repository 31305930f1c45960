/*
 * Works out and keeps a chosen name and email pair. One constructor fills the pair from the app's
 * resources and assets: a Unity version string if present, otherwise "Flutter" if a Flutter asset
 * exists, otherwise nulls. loadUser copies the pair from JSON in GameBridge local storage, and
 * updateChosen sets both fields and sends them through FlutterBridge. getInstance serves one
 * shared instance and needs appContext to be set first.
 */
package app.support

import android.content.Context
import android.util.Log
import app.admon.GameBridge
import app.flutter.FlutterBridge
import app.handlers2.TypedHolder
import org.json.JSONObject
import com.google.firebase.crashlytics.internal.common.CommonUtils
import java.io.IOException

class UserProfile {
    var chosenName: String? = null
    @JvmField var chosenEmail: String? = null

    constructor()
    constructor(rs: TypedHolder) {
        val instance = rs.first as Context
        // A nonzero id means the Unity version string resource exists, and that string becomes
        // chosenEmail.
        val isUnity = CommonUtils.getResourcesIdentifier(instance, "com.google.firebase.crashlytics.unity_version", "string")
        val useType: String
        if (isUnity != 0) {
            chosenName = "Unity"
            chosenEmail = instance.resources.getString(isUnity)
            useType = "Unity Editor version is: $chosenEmail"
        } else {
            // Only whether the asset opens matters, so the stream is closed at once and an
            // IOException counts as not Flutter.
            val isFlutter = instance.assets != null && try {
                val open = instance.assets.open("flutter_assets/NOTICES.Z")
                open?.close()
                true
            } catch (e: IOException) { false }

            useType = if (isFlutter) {
                chosenName = "Flutter"
                chosenEmail = null
                "Development platform is: Flutter"
            } else {
                chosenName = null
                chosenEmail = null
                // Returning here leaves both fields null and skips the verbose log, so only a
                // Unity or Flutter result is logged.
                return
            }
        }
        if (Log.isLoggable("FirebaseCrashlytics", Log.VERBOSE)) { Log.v("FirebaseCrashlytics", useType, null) }
    }

    constructor(txt: String, nm: String) {
        chosenName = txt
        chosenEmail = nm
    }

    constructor(nm: String?, sgn: String?, correction: Boolean) {
        chosenName = nm
        chosenEmail = sgn
    }

    fun loadUser() {
        try {
            // getString throws on an absent key, so a missing required key such as refId ends the
            // method in the catch before chosenName or chosenEmail are read, and the current
            // values stay.
            val infoObj = JSONObject(GameBridge.loadFromLocalStorage(""))
            infoObj.getString("refId")
            infoObj.getString("name")
            infoObj.getString("email")
            infoObj.getString("gender")
            infoObj.getString("fbid")
            infoObj.getString("curDevice")
            if (infoObj.has("deviceId"))
                infoObj.getString("deviceId")
            infoObj.getString("deviceHash")
            infoObj.getString("infoHash")
            infoObj.getString("created")
            if (infoObj.has("gi")) {
                infoObj.getString("gi")
            }
            if (infoObj.has("xh")) {
                infoObj.getString("xh")
            }
            if (infoObj.has("trackingRefId")) {
                infoObj.getString("trackingRefId")
            }
            // The optional keys are checked with has first, so leaving them out does not abort the
            // load.
            if (infoObj.has("chosenName")) {
                chosenName = infoObj.getString("chosenName")
            }
            if (infoObj.has("chosenEmail")) {
                chosenEmail = infoObj.getString("chosenEmail")
            }
            if (infoObj.has("isPayer")) {
                infoObj.getString("isPayer")
            }
            if (infoObj.has("syncId")) {
                infoObj.getString("syncId")
            }
            if (infoObj.has("xpromoId")) {
                infoObj.getString("xpromoId")
            }
            if (infoObj.has("gpsid")) {
                infoObj.getString("gpsid")
            }
        } catch (exc: Exception) {
            Log.i("cryptogram", "No data for user yet.")
        }
    }

    fun updateChosen(un: String?, c: String?) {
        // JSONObject.put with a null value removes the key, so updateChosen(null, "a") sends only
        // {"ce":"a"}.
        chosenName = un; chosenEmail = c
        val dataObj = JSONObject()
        try {
            dataObj.put("cn", chosenName)
            dataObj.put("ce", chosenEmail)
        } catch (exc: Exception) { }
        val bridgeContext = GameBridge.appContext
        FlutterBridge.sendOrQueueMessage(dataObj.toString())
    }

    companion object {
        var inst: UserProfile? = null
        var appContext: Context? = null

        @JvmStatic
        fun retrieveNotice(levels: String?, maxLevels: String?) {
            val loaderData = JSONObject()
            try {
                // A null argument leaves its key out of the message, as in updateChosen.
                loaderData.put("cmin", levels)
                loaderData.put("cmax", maxLevels)
            } catch (exc: Exception) { }
            val bridgeContext = GameBridge.appContext
            FlutterBridge.sendOrQueueMessage(loaderData.toString())
        }

        @Throws(Exception::class)
        @JvmStatic
        fun getInstance(): UserProfile {
            // The check runs on every call, even after an instance exists.
            if (appContext == null) throw Exception("User context must be initialized before asking for user object.")
            if (inst == null) {
                inst = UserProfile()
                // A new instance starts with empty strings, and the loadUser call just below may
                // overwrite them from storage.
                inst!!.chosenName = ""; inst!!.chosenEmail = ""
            }
            // Reloading on every call lets stored values replace ones set in memory.
            inst!!.loadUser()
            return inst!!
        }
    }
}
