package app.parcel

import android.content.Context
import android.graphics.Bitmap

/**
 * One local notification being built: its texts, large icon and tracking tag, and the resources
 * the icon is read from.
 */
class PushStore(context: Context) {
    @JvmField
    var title: String? = null

    @JvmField
    var body: String? = null

    @JvmField
    var image: Bitmap? = null

    @JvmField
    var resources: Any? = context.resources

    @JvmField
    var tag: Any? = null
}
