package confirmation

import android.content.Context
import android.widget.LinearLayout

/** The consent layer's confirmation page. */
class ConfirmationLayout(context: Context) : LinearLayout(context)
