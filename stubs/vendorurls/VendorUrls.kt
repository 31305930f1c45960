// Plain stand-in for the consent platform SDK's layer models (not served by a registry), written from the app's callers.
package vendorurls

import com.usercentrics.sdk.services.tcf.interfaces.TCFVendor
import com.usercentrics.sdk.v2.settings.data.UsercentricsSettings

/** A vendor's urls in the settings' language: privacy policy (b) and legitimate interest (c). */
class VendorUrls(val b: String?, val c: String?)

fun findVendorUrl(vendor: TCFVendor, settings: UsercentricsSettings): VendorUrls? = null
