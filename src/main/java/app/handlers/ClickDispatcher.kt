/*
 * Routes a click to a handler chosen by kind. Kinds 0, 1, 3 and 4 pass the stored callback and the
 * clicked view to helpers.
 */
package app.handlers

import android.view.View
import app.functions.NoArgFunction
import com.chartboost.sdk.impl.ad_2
import com.chartboost.sdk.impl.tk
import io.bidmachine.rendering.internal.view.privacy.c_2

class ClickDispatcher(
    @JvmField val callback: NoArgFunction?,
    @JvmField val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> ad_2.a(callback, view)
            1 -> tk.a(callback, view)
            // Kind 2 skips a null callback. Any other unlisted kind invokes the callback through
            // !! and throws when it is null.
            2 -> callback?.invoke()
            3 -> c_2.d(callback, view)
            4 -> c_2.c(callback, view)
            else -> {
                callback!!.invoke()
            }
        }
    }
}
