package app.ads8

import android.widget.FrameLayout
import java.util.Collections
import java.util.concurrent.atomic.AtomicBoolean
import tech.jalvalor.core_sdk.core.AdRequestInfo

data class ActivityAdView(
    val adViewMap: MutableMap<AdRequestInfo, FrameLayout> = Collections.synchronizedMap(mutableMapOf<AdRequestInfo, FrameLayout>()),
    val isFirstTime: AtomicBoolean = AtomicBoolean(true)
)
