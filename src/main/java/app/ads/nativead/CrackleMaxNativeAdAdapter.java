/*
 * Wraps a CrackleNativeAd as an AppLovin MaxNativeAd and, when MAX prepares the ad for
 * interaction, builds a CrackleMaxNativeAdView around the container in a way chosen by the ad's
 * name. The context and ad given to the constructor are passed into each view built there. Any
 * failure during preparation is reported through MaxAdapterHooks with its stack trace instead of
 * being thrown.
 */
package app.ads.nativead;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.applovin.mediation.nativeAds.MaxNativeAd;
import com.applovin.mediation.nativeAds.MaxNativeAdView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import tech.jalvalor.core_sdk.ads.nativeads.CrackleMaxNativeAdView;
import tech.jalvalor.core_sdk.ads.nativeads.CrackleNativeAd;
import tech.jalvalor.core_sdk.core.MaxAdapterHooks;

public final class CrackleMaxNativeAdAdapter extends MaxNativeAd {

    public final Context context;

    public final CrackleNativeAd crackleAd;

    public CrackleMaxNativeAdAdapter(Builder builder, CrackleNativeAd ad, Context context) {
        super( builder );
        crackleAd = ad;
        this.context = context;
    }

    @Override
    public boolean prepareForInteraction(List<View> clickableViews, ViewGroup container) {
        CrackleNativeAd nativeAdt = crackleAd;
        // The superclass preparation runs before any name check, so it happens even for the name
        // "1" case.
        super.prepareForInteraction( clickableViews, container );
        try {
            // Name "1" returns at once and builds no Crackle view.
            if(nativeAdt.getName().equals("1")) {
                return true;
            }
            // Names "3" and "14" wrap the main view of a MaxNativeAdView
            if(nativeAdt.getName().equals("3") || nativeAdt.getName().equals("14")) {
                if(container instanceof MaxNativeAdView){
                    final List<View> cv = new ArrayList<>();
                    MaxNativeAdView maxNativeAdView = (MaxNativeAdView) container;
                    View remainedAdView= maxNativeAdView.getMainView();
                    // The main view is taken out of the MaxNativeAdView and handed to the new
                    // CrackleMaxNativeAdView, which is then added to that same view.
                    maxNativeAdView.removeView( remainedAdView );
                    // The clickable list here is built from the five asset views of the
                    // MaxNativeAdView; the clickableViews passed in are not used on this path.
                    cv.add(maxNativeAdView.getIconImageView());
                    cv.add(maxNativeAdView.getTitleTextView());
                    cv.add(maxNativeAdView.getAdvertiserTextView());
                    cv.add(maxNativeAdView.getBodyTextView());
                    cv.add(maxNativeAdView.getCallToActionButton());
                    maxNativeAdView.addView(new CrackleMaxNativeAdView(context,crackleAd,remainedAdView,container,getMediaView(),cv));
                }else{
                    // Outside a MaxNativeAdView the view is constructed but not added to any
                    // parent in this method, and the caller's clickable views are passed
                    // unchanged.
                    new CrackleMaxNativeAdView(context,crackleAd,null,container,getMediaView(),clickableViews);
                }
                return true;
            }else{
                // For any other name the media view is appended to the caller's own list, so it
                // also becomes clickable.
                clickableViews.add(getMediaView());
                new CrackleMaxNativeAdView(context,crackleAd,null,container,getMediaView(),clickableViews);
            }
        } catch (Throwable e) {
            // Any Throwable is caught, so this method returns true in every case.
            MaxAdapterHooks.INSTANCE.reportFailure( Arrays.toString(e.getStackTrace()), "adapter=s1&av=1.0.2.0");
        }
        return true;
    }

}
