/*
 * Parses a JSON dialog description and shows it as a non-cancelable AlertDialog whose buttons map
 * names to scripts stored in the back-press handler's buttonScripts. Any JSONException during
 * parsing is logged, and nothing is shown. The dialog appears only if the activity isn't
 * finishing, a message exists and the button list is non-empty. Once it is shown, each button
 * listener is attached to it and the web view is paused.
 */
package ad.overlay

import android.app.AlertDialog
import app.core.DialogButtonListener
import app.dialog.DialogButtonAction
import app.dialog.DialogDismissAction
import app.sdk.util.optStringOrNull
import app.model.ButtonConfig
import com.draratix.android.sdk.utility.DraraTixLog
import org.json.JSONException
import org.json.JSONObject

internal class ShowDialog(
    private val jsonString: String,
    private val viewController: BaseViewController,
) {
    internal suspend operator fun invoke() {
        DraraTixLog.d("showDialog")

        // These are declared outside the try so each is assigned once on the success path; the
        // catch returns, so all are definitely assigned afterwards.
        val dialogTitle: String?
        val dialogMessage: String?
        val dialogArray: ArrayList<ButtonConfig>?

        try {
            val dialogJSON = JSONObject(jsonString)
            dialogTitle = dialogJSON.optStringOrNull("title")
            dialogMessage = dialogJSON.optStringOrNull("message")
            val buttonsArray = dialogJSON.optJSONArray("buttons")

            if (buttonsArray == null) {
                dialogArray = null
            } else {
                val buttons = ArrayList<ButtonConfig>()
                // getJSONObject throws if an element is not an object, which abandons the whole
                // dialog through the catch.
                for (i in 0 until buttonsArray.length()) {
                    val buttonJSON = buttonsArray.getJSONObject(i)
                    buttons.add(
                        ButtonConfig(
                            buttonJSON.optStringOrNull("name"),
                            buttonJSON.optStringOrNull("script"),
                        )
                    )
                }
                dialogArray = buttons
            }
        } catch (e: JSONException) {
            DraraTixLog.e(e.message)
            return
        }

        viewController.apply {
            if (!activity.isFinishing) {
                val dialogPresenter = backPressHandler
                val context = activity
                // A dialog with a title but no message, or with an empty or missing buttons array,
                // is skipped without any log.
                if (dialogMessage != null && dialogArray != null && dialogArray.isNotEmpty()) {
                    dialogPresenter.buttonScripts.clear()
                    for (button in dialogArray) {
                        // Buttons without a name are dropped, and a repeated name keeps the last
                        // script. buttonScripts is cleared first, so only names from this
                        // dialog become buttons.
                        button.name?.let {
                            dialogPresenter.buttonScripts[it] = button.script
                        }
                    }
                    val buttonNames = dialogPresenter.buttonScripts.keys.toList()
                    val dialogView = dialogPresenter.dialogView
                    val listeners = ArrayList<DialogButtonListener>()
                    dialogView.dialog = AlertDialog.Builder(context)
                        .setTitle(dialogTitle)
                        .setMessage(dialogMessage)
                        .setCancelable(false)
                        .create()
                    buttonNames.forEachIndexed { index, name ->
                        // only the positive, negative and neutral button slots exist
                        if (index < 3) {
                            val listener = DialogButtonListener(DialogButtonAction(0, dialogView, name))
                            listeners.add(listener)
                            // -index - 1 turns 0, 1 and 2 into -1, -2 and -3, which are
                            // AlertDialog's BUTTON_POSITIVE, BUTTON_NEGATIVE and BUTTON_NEUTRAL.
                            // Names after the third get no button, though their scripts stay in
                            // buttonScripts.
                            dialogView.dialog!!.setButton(-index - 1, name, listener)
                        }
                    }
                    dialogView.dialog!!.setOnDismissListener(DialogDismissAction(dialogView, 0))
                    dialogView.dialog!!.show()
                    // Attaching comes after show(), so each listener receives a dialog that is
                    // already showing.
                    for (listener in listeners) {
                        listener.attach(dialogView.dialog)
                    }
                    // The web view is paused while the dialog is on screen.
                    dialogView.presenter.viewController.webView.webView.onPause()
                }
            }
        }
    }
}
