package app.ads.callbacks

import androidx.fragment.app.FragmentManager
import androidx.preference.PreferenceHeaderFragmentCompat
import com.ogury.ad.internal.y6_2

// A back-stack change re-checks whether any entries remain.
class BackStackListener(
    @JvmField val target: Any,
    @JvmField val kind: Int
) : FragmentManager.OnBackStackChangedListener {
    /**
     * Any kind other than 0 enables b only when the child manager's back stack is empty. A
     * null b throws.
     */
    override fun onBackStackChanged() { when (kind) {
        0 -> y6_2.a(target as y6_2)
        else -> (PreferenceHeaderFragmentCompat::class.java.getDeclaredField("onBackPressedCallback").apply { isAccessible = true }.get(target as PreferenceHeaderFragmentCompat) as androidx.activity.OnBackPressedCallback?)!!.isEnabled = (target as PreferenceHeaderFragmentCompat).childFragmentManager.backStackEntryCount == 0
    } }
}
