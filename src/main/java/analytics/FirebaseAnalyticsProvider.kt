package analytics

import com.google.firebase.FirebaseApp
import com.google.firebase.analytics.FirebaseAnalytics

/**
 * The Firebase Analytics instance of the app's default Firebase app. Throws while Firebase is not
 * initialised; the consent adapters catch that and report the consent as not applied.
 */
object FirebaseAnalyticsProvider {
    @JvmStatic
    fun get(): FirebaseAnalytics = FirebaseAnalytics.getInstance(FirebaseApp.getInstance().applicationContext)
}
