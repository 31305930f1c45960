// Stand-in for the Bigo Ads SDK's interstitial layout (renamed a_2), written from the app's calls:
// a plain vertical LinearLayout that the app adds spacers to.
package sg.bigo.ads.ad.interstitial.e.b

import android.content.Context
import android.widget.LinearLayout

class a_2(context: Context) : LinearLayout(context)
