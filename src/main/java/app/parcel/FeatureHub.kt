package app.parcel

import android.content.Context
import app.consent8.BannerSettings
import app.consent8.UsercentricsConsentUserResponse
import java.lang.ref.WeakReference

/**
 * The consent banner of the compliance plugin: the context it shows in (held weakly), its style
 * settings, and the listener that hears the user's answer to a layer.
 */
class FeatureHub {
    var contextRef: WeakReference<Context>? = null
    var bannerSettings: BannerSettings? = null
    var responseListener: ((UsercentricsConsentUserResponse?) -> Unit)? = null

    constructor(context: Context, bannerSettings: BannerSettings?) {
        contextRef = WeakReference(context)
        this.bannerSettings = bannerSettings
    }
}
