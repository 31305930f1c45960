// Plain stand-in for the DraraTix SDK's banner part built for a banner view (not served by a
// registry): it holds the context and the view.
package com.draratix.android.sdk.banner

import android.content.Context

class m_2(val context: Context, val bannerView: DraraTixBannerView)
