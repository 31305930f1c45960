package tech.jalvalor.core_sdk.core

import android.content.Context
import app.ads8.RemoteErrorLogger
import app.ads8.SdkState

/** What the MAX adapter tells the SDK around each call: that it runs as an adapter, its failures, and the country. */
object MaxAdapterHooks {
    /** "1" once the SDK is driven by the MAX adapter. */
    var adapterMode: String = "0"

    /** Reports an adapter failure: the stack trace, keyed by the adapter's query parameters. */
    fun reportFailure(trace: String, query: String) {
        RemoteErrorLogger.saveErrorLog(trace, query)
    }

    /** The country MAX gave for this load; an empty one keeps the country the SDK has. */
    fun applyCountry(context: Context, country: String) {
        if (country.isNotEmpty()) SdkState.countryCode = country
    }

    // Actions the SDK's start task (SdkInitTask modes 25 and up) runs once the SDK is up; the app
    // starts none of those modes, and nothing is left to do at that point.
    @JvmStatic
    fun a() {
    }

    @JvmStatic
    fun b() {
    }
}
