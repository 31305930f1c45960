package dialogs

import android.app.Dialog

/** Holds a dialog once it is shown, so the dismiss action bound to the holder can reach it. */
class DialogHolder {
    var dialog: Dialog? = null
}
