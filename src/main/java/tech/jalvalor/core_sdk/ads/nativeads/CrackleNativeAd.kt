package tech.jalvalor.core_sdk.ads.nativeads

import android.graphics.drawable.Drawable
import android.net.Uri
import android.view.View
import androidx.annotation.Keep

/**
 * name is the sspMap key that picks the renderer. All asset fields default to null.
 */
@Keep
data class CrackleNativeAd(
    val ad: Any,
    val name: String,
    val adLoader: Any? = null,
    val headline: String? = null,
    val body: String? = null,
    val callToAction: String? = null,
    val starRating: Double? = null,
    val store: String? = null,
    val advertiser: String? = null,
    val iconUri: Uri? = null,
    val iconDrawable: Drawable? = null,
    val mainImageUri: Uri? = null,
    val mainImageDrawable: Drawable? = null,
    val media: View? = null,
    val optionsView: View? = null,
    val isVideoContent: Boolean? = null
)
