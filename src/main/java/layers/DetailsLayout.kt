package layers

import android.content.Context
import android.widget.LinearLayout

/** The consent layer's details page. */
class DetailsLayout(context: Context) : LinearLayout(context)
