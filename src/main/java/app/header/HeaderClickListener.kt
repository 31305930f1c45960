package app.header

import android.view.View
import app.actions.FunctionAdapter
import app.settings.LanguageItem
import com.usercentrics.sdk.ui.secondLayer.component.header.UCSecondLayerHeader

/**
 * Clicks in the second layer's header. Kind 0: the language [arg] was picked, which changes the
 * language; any other kind: the language button, which shows or hides the language list.
 */
class HeaderClickListener(private val kind: Int, private val header: UCSecondLayerHeader, private val arg: Any?) :
    View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> FunctionAdapter(
                1, header, UCSecondLayerHeader::class.java, "changeLanguage", "changeLanguage(Ljava/lang/String;)V", 0, 5
            ).invoke((arg as LanguageItem).isoCode)
            else -> {
                val languages = header.A.value
                languages.visibility = if (languages.visibility == View.VISIBLE) View.GONE else View.VISIBLE
            }
        }
    }
}
