/*
 * Supplies the values behind BannerButtonLayout's lazy properties: invoking an instance either
 * loads a drawable or finds a child view of its owner, chosen by kind.
 */
package ui.banner

import com.usercentrics.sdk.ui.R
import androidx.appcompat.content.res.AppCompatResources
import com.usercentrics.sdk.ui.components.UCImageView
import com.usercentrics.sdk.ui.components.UCTextView

internal class BannerViewProvider(
    private val owner: BannerButtonLayout, private val kind: Int
) : () -> Any? {
    override operator fun invoke(): Any? {
        // Kinds 0 and 1 load drawables and 2 to 4 search the owner's inflated children; any kind
        // other than 0 to 3 yields the description view.
        return when (kind) {
            0 -> AppCompatResources.getDrawable(owner.context, R.drawable.bg_uc_primary_btn)
            1 -> AppCompatResources.getDrawable(owner.context, R.drawable.ic_close)
            2 -> owner.findViewById<UCImageView>(R.id.banner_button_iv_icon)
            3 -> owner.findViewById<UCTextView>(R.id.banner_button_tv_title)
            else -> owner.findViewById<UCTextView>(R.id.banner_button_tv_description)
        }
    }
}
