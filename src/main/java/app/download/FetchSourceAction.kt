package app.download

import ads.mediation2.ActivityHolder
import com.android.volley.Request
import com.android.volley.toolbox.StringRequest
import com.android.volley.toolbox.Volley

fun fetchSource(source: String, callback: ConfigListener) {
    val currentActivity = ActivityHolder.getInstance().activity
    val requestQueue = Volley.newRequestQueue(currentActivity)

    requestQueue.add(
        StringRequest(
            Request.Method.GET, source,
            DownloadResponseListener(source, callback, 0),
            DownloadResponseListener(source, callback, 1)
        )
    )
}
