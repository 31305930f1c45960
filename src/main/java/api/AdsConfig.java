package api;

import android.net.Uri;
import android.util.Log;

import com.adjust.sdk.OnDeferredDeeplinkResponseListener;

/** Adjust's deferred deep link: logged, and opened by Adjust as usual. */
public final class AdsConfig implements OnDeferredDeeplinkResponseListener {
    @Override
    public boolean launchReceivedDeeplink(Uri deeplink) {
        Log.d("cryptogram", "ADJUST: deferred deep link " + deeplink);
        return true;
    }
}
