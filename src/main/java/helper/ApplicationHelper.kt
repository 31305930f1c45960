package helper

import android.content.Context
import android.os.Bundle
import com.welsavel.ignite.cl.aidl.client.models.Application
import org.json.JSONException
import org.json.JSONObject

/**
 * Turns the data a client passes for an application (a package name, or the application as a JSON
 * object) into the [Application] a request carries, and back into the request's JSON.
 */
class ApplicationHelper {
    /**
     * Null when the data names no application. The package name is also kept in [adMetadata], where
     * an error about the request finds it.
     */
    fun buildInstallRequest(jsonString: String, adMetadata: Bundle, context: Context?, featureVersion: Int): Application? {
        val text = jsonString.trim()
        if (text.isEmpty()) return null
        val application = if (text.startsWith("{")) {
            try {
                val json = JSONObject(text)
                Application(
                    if (json.has("applicationId")) json.getInt("applicationId") else null,
                    json.optString("uri").ifEmpty { null },
                    json.optString("packageName").ifEmpty { null }
                )
            } catch (e: JSONException) {
                return null
            }
        } else {
            Application(packageName = text)
        }
        if (application.applicationId == null && application.uri == null && application.packageName == null) return null
        application.packageName?.let { adMetadata.putString("application_to_install_package_name", it) }
        return application
    }

    /** The request's JSON: the application's fields under "data". */
    fun toJson(application: Application): String {
        val data = JSONObject()
        application.applicationId?.let { data.put("applicationId", it) }
        application.uri?.let { data.put("uri", it) }
        application.packageName?.let { data.put("packageName", it) }
        return JSONObject().put("data", data).toString()
    }
}
