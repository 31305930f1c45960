/*
 * Bundles several single-method callbacks in one class built from a string value and an int kind.
 * get() and test() branch on kind and pass value to a library routine or, for test kind 4, compare
 * it with the argument. onSuccess, onFailure and onCompleted ignore kind. In the force-update
 * flow, value is the update type "0", "1" or "2": onSuccess starts a flexible or immediate update
 * when allowed. Every other path, like onFailure, ends in NativeUtils.notifyInfraResume.
 */
package app.bridge2;

import android.util.Log;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.smaato.sdk.banner.csm.SMABannerNetworkEvent;
import com.smaato.sdk.banner.model.csm.BannerCsmAdLoader;
import com.smaato.sdk.core.dnsbasedresource.VersionBasedDnsResourceCache;
import com.smaato.sdk.core.util.fi.Predicate;
import com.smaato.sdk.interstitial.csm.SMAInterstitialNetworkEvent;
import com.smaato.sdk.interstitial.model.csm.InterstitialCsmAdLoader;
import com.smaato.sdk.rewarded.csm.SMARewardedNetworkEvent;
import com.smaato.sdk.rewarded.model.csm.RewardedCsmAdLoader;

import io.bidmachine.BidMachine;
import io.bidmachine.BidMachineFetcher;
import io.bidmachine.J1;
import io.bidmachine.N0_2;
import io.bidmachine.O1;
import io.bidmachine.UrlProvider;
import io.bidmachine.internal.utils.visibility.VisibilityTrackerImpl;
import io.bidmachine.utils.lazy.LazyValue;

import java.util.Map;

import appupdate.AppUpdateManagerImpl;
import appupdate.UpdateInfo;
import appupdate.UpdateInfoType;
import com.facebook.internal.instrument.errorreport.ErrorReportData;

public final class CallDispatcher implements OnSuccessListener, OnFailureListener, com.facebook.internal.FeatureManager.Callback, Predicate, LazyValue {

    // Selects which of the merged callback bodies runs in get() and test().
    public final int kind;
    /**
     * Holds the update type, the error-report id or the argument for the get/test routines,
     * depending on which callback is in use.
     */
    public final String value;

    public CallDispatcher(String value, int discriminator) {
        this.kind = discriminator;
        this.value = value;
    }

    /**
     * Does nothing when interruptRequested is false; otherwise builds an ErrorReportData for value
     * and saves it only if it reports itself valid, swallowing any exception.
     */
    @Override
    public final void onCompleted(boolean interruptRequested) { String targetUid = value;

        if (interruptRequested) {
            try {
                ErrorReportData event = new ErrorReportData(targetUid);
                if (!event.isValid()) return;
                event.save();
            } catch (Exception ignored) {
            }
        }
    }


    /**
     * Kinds 8 to 26 each pick their own routine; any other kind, including 0 to 7, takes the
     * default branch.
     */
    @Override
    public final Object get() {return switch (kind) {
        case 8 -> BidMachine.a(value);
        case 9 -> BidMachine.f(value);
        case 10 -> BidMachine.e(value);
        case 11 -> BidMachine.d(value);
        case 12 -> BidMachineFetcher.c(value);
        case 13 -> N0_2.a(value);
        case 14 -> N0_2.b(value);
        case 15 -> J1.b(value);
        case 16 -> J1.a(value);
        case 17 -> J1.c(value);
        case 18 -> J1.d(value);
        case 19 -> O1.b(value);
        case 20 -> UrlProvider.a(value);
        case 21 -> VisibilityTrackerImpl.e(value);
        case 22 -> VisibilityTrackerImpl.g(value);
        case 23 -> VisibilityTrackerImpl.j(value);
        case 24 -> VisibilityTrackerImpl.c(value);
        case 25 -> VisibilityTrackerImpl.d(value);
        case 26 -> VisibilityTrackerImpl.k(value);
        default -> VisibilityTrackerImpl.f(value);
}; }

    /**
     * Prints the error, then resumes through notifyInfraResume, which sends a message only when
     * value is "2".
     */
    @Override
    public final void onFailure(Exception e) { Log.i("cryptogram", "force update failed"); e.printStackTrace();


        NativeUtils.notifyInfraResume(value); }


    @Override
    public final void onSuccess(Object result) { final
        String type=value; UpdateInfo info= (UpdateInfo) result;
        try{ Log.i("cryptogram","force update start "+info.availability);
            // Only availability 2 goes on; any other value resumes the game flow through
            // notifyInfraResume.
            if(info.availability==2){
                Log.i("cryptogram","force update available");
                if(!type.equals("0")){
                    // Example: type "2" with only UpdateInfoType.of(0) present skips both branches
                    // and resumes. Type "1" without it reaches the second test, which needs "2",
                    // so it also resumes, and notifyInfraResume sends nothing for "1".
                    boolean isFlexAllowed=info.find(UpdateInfoType.of(0))!=null;
                    if(isFlexAllowed&&type.equals("1")){
                        Log.i("cryptogram","force update flexible");
                        ((AppUpdateManagerImpl) NativeUtils.updateManager).startUpdate(info,0,NativeUtils.currentActivity,101);
                        EventTracker.track("dialog","force_update","view","soft",NativeUtils.getVersionCode()+"","","","");
                    }
                    else if(info.find(UpdateInfoType.of(1))!=null&&type.equals("2")){
                        Log.i("cryptogram","force update immediate");
                        // Set before the update starts so the flag is already true while it runs;
                        // InstallStateListener clears it when it completes the update.
                        NativeUtils.immediateUpdate=true;
                        ((AppUpdateManagerImpl) NativeUtils.updateManager).startUpdate(info,1,NativeUtils.currentActivity,102);
                        EventTracker.track("dialog","force_update","view","hard",NativeUtils.getVersionCode()+"","","","");
                    }
                    else   {NativeUtils.notifyInfraResume(type);}
                }
                else   {Log.i("cryptogram","force update not starting:"+type);NativeUtils.notifyInfraResume(type);} }

            else   {Log.i("cryptogram","force update no update available:"+type);NativeUtils.notifyInfraResume(type);}
        }
        catch(Exception e){e.printStackTrace();
            NativeUtils.notifyInfraResume(type);}

    }

    /**
     * advertiser must be the type the chosen case casts to, or a ClassCastException is thrown; any
     * kind other than 3 to 6 reaches the RewardedCsmAdLoader default.
     */
    @Override
    public final boolean test(Object advertiser) { String channel = value;
    return switch (kind) {
        case 3 -> BannerCsmAdLoader.b(channel, (SMABannerNetworkEvent) advertiser);
        case 4 -> channel.equals((String) advertiser);
        case 5 -> VersionBasedDnsResourceCache.c(channel, (Map) advertiser);
        case 6 -> InterstitialCsmAdLoader.c(channel, (SMAInterstitialNetworkEvent) advertiser);
        default -> RewardedCsmAdLoader.a(channel, (SMARewardedNetworkEvent) advertiser);
    };
    }

}
