// Stand-in for the consent platform SDK's layer action (not served by a registry), under the app's
// renamed name; called members only.
package actions

import ads.AdHelper

/** An action of the consent layers over their [owner] (the CMP, its variant, controller id and logger); [kind] tells which. */
class AdHelperAction(@JvmField val owner: AdHelper, @JvmField val kind: Int)
