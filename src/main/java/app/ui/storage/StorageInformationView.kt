package app.ui.storage

import android.content.Context
import android.widget.LinearLayout
import app.storage.StorageInformationModel
import com.usercentrics.sdk.ui.components.UCTextView
import com.usercentrics.sdk.v2.settings.data.ConsentDisclosureObject

/**
 * The storage information dialog's content: the max age, then one row per stored item (its
 * identifier, else its name, and its domain); a tap anywhere closes the dialog.
 */
class StorageInformationView(context: Context, theme: Any?, model: StorageInformationModel) : LinearLayout(context) {
    init {
        orientation = VERTICAL
        val info = model.storageInformation
        info.maxAgeSeconds?.let { addView(UCTextView(context).apply { text = "$it s" }) }
        (info.disclosures as? ConsentDisclosureObject)?.disclosures?.forEach { item ->
            addView(UCTextView(context).apply {
                text = listOfNotNull(item.identifier?.takeIf { it.isNotBlank() } ?: item.name, item.domain).joinToString("\n")
            })
        }
        setOnClickListener { model.onDismiss() }
    }
}
