/*
 * ClassFactory that builds a dependency by passing its stored module and the DiConstructor to a
 * static method of the module type selected by factoryId. The id and the module are fixed at
 * construction and must agree in type, or get throws ClassCastException.
 */
package app.di.factories;

import com.smaato.sdk.banner.injections.BannerModuleInterface;
import com.smaato.sdk.core.di.ClassFactory;
import com.smaato.sdk.core.di.DiConstructor;
import com.smaato.sdk.core.framework.SimpleModuleInterface;
import com.smaato.sdk.interstitial.injections.InterstitialModuleInterface;
import com.smaato.sdk.nativead.injections.NativeModuleInterface;
import com.smaato.sdk.rewarded.injections.RewardedAdsModuleInterface;

public final class ModuleInterfaceFactory implements ClassFactory {
    public final int factoryId;
    /**
     * Its runtime class must be BannerModuleInterface for 0, InterstitialModuleInterface for 1,
     * RewardedAdsModuleInterface for 2, and NativeModuleInterface otherwise.
     */
    public final SimpleModuleInterface moduleInterface;

    public ModuleInterfaceFactory(SimpleModuleInterface simpleModuleInterface, int i) {
        this.factoryId = i;
        this.moduleInterface = simpleModuleInterface;
    }

    @Override
    public final Object get(DiConstructor diConstructor) {
        int i = this.factoryId;
        SimpleModuleInterface simpleModuleInterface = this.moduleInterface;
        switch (i) {
            case 0:
                return BannerModuleInterface.c((BannerModuleInterface) simpleModuleInterface, diConstructor);
            case 1:
                return InterstitialModuleInterface.a((InterstitialModuleInterface) simpleModuleInterface, diConstructor);
            case 2:
                return RewardedAdsModuleInterface.e((RewardedAdsModuleInterface) simpleModuleInterface, diConstructor);
            // Any id other than 0, 1 or 2 lands here, so it requires a NativeModuleInterface.
            default:
                return NativeModuleInterface.f((NativeModuleInterface) simpleModuleInterface, diConstructor);
        }
    }
}
