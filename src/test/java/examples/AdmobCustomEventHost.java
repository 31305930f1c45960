package examples;

import android.content.Context;
import android.os.Bundle;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.mediation.Adapter;
import com.google.android.gms.ads.mediation.InitializationCompleteCallback;
import com.google.android.gms.ads.mediation.MediationAdLoadCallback;
import com.google.android.gms.ads.mediation.MediationBannerAd;
import com.google.android.gms.ads.mediation.MediationBannerAdCallback;
import com.google.android.gms.ads.mediation.MediationBannerAdConfiguration;
import com.google.android.gms.ads.mediation.MediationInterstitialAd;
import com.google.android.gms.ads.mediation.MediationInterstitialAdCallback;
import com.google.android.gms.ads.mediation.MediationInterstitialAdConfiguration;
import com.google.android.gms.ads.mediation.MediationRewardedAd;
import com.google.android.gms.ads.mediation.MediationRewardedAdCallback;
import com.google.android.gms.ads.mediation.MediationRewardedAdConfiguration;
import com.google.android.gms.ads.rewarded.RewardItem;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.robolectric.shadows.ShadowLog;

/**
 * Plays Google Mobile Ads' part for a custom event adapter (such as
 * in.mellavo.admon.feature.customAdapter.mediationHelpers.admob.PsAdmobCustomAdapter, whose loads
 * go to app.ads.mediation2's CustomBannerAd, CustomInterstitialAd and CustomRewardedAd) and no
 * more: it creates the adapter by class name through its no-argument constructor, as the SDK does,
 * initializes it, loads each format with the ad source's server parameters ("label" and
 * "parameter") and shows what loaded, recording each callback. Google Mobile Ads is the stand-in
 * in stubs/com/google. Run it through its test: mvn -B -q test -Dtest=PsAdmobCustomAdapterTest
 */
public final class AdmobCustomEventHost {
    /** The callbacks in order: "initialized", "loaded", "failed 3 ...", "onAdOpened"... */
    public final List<String> events = Collections.synchronizedList(new ArrayList<>());
    public final Context context;
    public final Adapter adapter;
    public Object ad;

    public AdmobCustomEventHost(String adapterClass, Context context) throws Exception {
        this.context = context;
        if (System.getenv("DEBUGLOG") != null) ShadowLog.stream = System.out;
        adapter = (Adapter) Class.forName(adapterClass).getDeclaredConstructor().newInstance();
    }

    public void initialize() {
        adapter.initialize(context, new InitializationCompleteCallback() {
            @Override
            public void onInitializationSucceeded() {
                events.add("initialized");
            }

            @Override
            public void onInitializationFailed(String error) {
                events.add("initialization failed " + error);
            }
        }, Collections.emptyList());
    }

    public void banner(String label, String adUnit) {
        adapter.loadBannerAd(new MediationBannerAdConfiguration(context, parameters(label, adUnit)),
                loadCallback(MediationBannerAdCallback.class));
    }

    public void interstitial(String label, String adUnit) {
        adapter.loadInterstitialAd(new MediationInterstitialAdConfiguration(context, parameters(label, adUnit)),
                loadCallback(MediationInterstitialAdCallback.class));
        if (ad != null) ((MediationInterstitialAd) ad).showAd(context);
    }

    public void rewarded(String label, String adUnit) {
        adapter.loadRewardedAd(new MediationRewardedAdConfiguration(context, parameters(label, adUnit)),
                loadCallback(MediationRewardedAdCallback.class));
        if (ad != null) ((MediationRewardedAd) ad).showAd(context);
    }

    private static Bundle parameters(String label, String adUnit) {
        Bundle bundle = new Bundle();
        bundle.putString("label", label);
        bundle.putString("parameter", adUnit);
        return bundle;
    }

    /** The SDK's load callback: a success hands back the SDK's ad callback, which records. */
    private <A, C> MediationAdLoadCallback<A, C> loadCallback(Class<C> callbackType) {
        return new MediationAdLoadCallback<A, C>() {
            @Override
            public C onSuccess(A loaded) {
                ad = loaded;
                events.add(loaded instanceof MediationBannerAd ? "loaded view " + ((MediationBannerAd) loaded).getView() : "loaded");
                return callbackType.cast(Proxy.newProxyInstance(callbackType.getClassLoader(), new Class<?>[]{callbackType},
                        (proxy, method, args) -> {
                            if (method.getDeclaringClass() == Object.class) return method.invoke(this, args);
                            Object arg = args == null || args.length == 0 ? null : args[0];
                            events.add(method.getName() + (arg instanceof RewardItem
                                    ? " " + ((RewardItem) arg).getAmount() + " " + ((RewardItem) arg).getType()
                                    : arg == null ? "" : " " + arg));
                            return null;
                        }));
            }

            @Override
            public void onFailure(AdError error) {
                events.add("failed " + error.getCode() + " " + error.getMessage());
            }
        };
    }
}
