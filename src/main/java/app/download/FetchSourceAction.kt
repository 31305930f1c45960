/*
 * Issues a plain GET through one lazily created, file-wide Volley queue and routes the string body
 * or the error to a ConfigListener.
 */
package app.download

import ads.mediation2.ActivityHolder
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley

private var sharedRequestQueue: RequestQueue? = null

/**
 * Synchronized so two first calls cannot each create their own queue.
 */
@Synchronized
fun fetchSource(source: String, callback: ConfigListener) {
    val currentActivity = ActivityHolder.getInstance().activity
    val requestQueue = sharedRequestQueue
        ?: Volley.newRequestQueue(currentActivity.applicationContext).also { sharedRequestQueue = it }

    requestQueue.add(
        StringRequest(
            Request.Method.GET, source,
            DownloadResponseListener(source, callback, 0),
            DownloadResponseListener(source, callback, 1)
        )
    )
}
