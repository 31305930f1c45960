/*
 * One ClassFactory class serves many dependency providers, chosen by the kind fixed at
 * construction. get sends kinds 0–11 to static CoreModuleInterface methods, 12–18 to
 * MvvmCommonInterface, 19–21 to InterstitialModuleInterface, 22–24 to RewardedAdsModuleInterface
 * and 25–28 to RichMediaLightModuleInterface, each given the DI constructor. Any other kind falls
 * through to RichMediaLightModuleInterface.t.
 */
package injection;

import com.smaato.sdk.core.di.ClassFactory;
import com.smaato.sdk.core.di.DiConstructor;
import com.smaato.sdk.core.injections.CoreModuleInterface;
import com.smaato.sdk.core.mvvm.injections.MvvmCommonInterface;
import com.smaato.sdk.interstitial.injections.InterstitialModuleInterface;
import com.smaato.sdk.rewarded.injections.RewardedAdsModuleInterface;
import com.smaato.sdk.richmedia.injections.RichMediaLightModuleInterface;

public final class ModuleFactory implements ClassFactory {

    /**
     * Fixed for each instance, so a given factory always resolves through the same provider
     * method; the kind is the only thing that tells registrations apart.
     */
    public final int kind;

    public ModuleFactory(int kind) {
        this.kind = kind;
    }

    /**
     * Nothing is cached here, so each call runs the provider method again; whether a shared
     * instance comes back depends on that method.
     */
    @Override
    public final Object get(DiConstructor diConstructor) {
        // Kinds form one contiguous block per module. A new provider needs an unused number,
        // because the existing numbers are supplied by whoever builds these factories.
        switch (this.kind) {
            case 0: {
                return CoreModuleInterface.D(diConstructor);
            }
            case 1: {
                return CoreModuleInterface.s(diConstructor);
            }
            case 2: {
                return CoreModuleInterface.N(diConstructor);
            }
            case 3: {
                return CoreModuleInterface.J(diConstructor);
            }
            case 4: {
                return CoreModuleInterface.F(diConstructor);
            }
            case 5: {
                return CoreModuleInterface.y(diConstructor);
            }
            case 6: {
                return CoreModuleInterface.M(diConstructor);
            }
            case 7: {
                return CoreModuleInterface.L(diConstructor);
            }
            case 8: {
                return CoreModuleInterface.f(diConstructor);
            }
            case 9: {
                return CoreModuleInterface.B(diConstructor);
            }
            case 10: {
                return CoreModuleInterface.h(diConstructor);
            }
            case 11: {
                return CoreModuleInterface.A(diConstructor);
            }
            case 12: {
                return MvvmCommonInterface.e(diConstructor);
            }
            case 13: {
                return MvvmCommonInterface.d(diConstructor);
            }
            case 14: {
                return MvvmCommonInterface.a(diConstructor);
            }
            case 15: {
                return MvvmCommonInterface.c(diConstructor);
            }
            case 16: {
                return MvvmCommonInterface.g(diConstructor);
            }
            case 17: {
                return MvvmCommonInterface.b(diConstructor);
            }
            case 18: {
                return MvvmCommonInterface.h(diConstructor);
            }
            case 19: {
                return InterstitialModuleInterface.c(diConstructor);
            }
            case 20: {
                return InterstitialModuleInterface.e(diConstructor);
            }
            case 21: {
                return InterstitialModuleInterface.d(diConstructor);
            }
            case 22: {
                return RewardedAdsModuleInterface.a(diConstructor);
            }
            case 23: {
                return RewardedAdsModuleInterface.b(diConstructor);
            }
            case 24: {
                return RewardedAdsModuleInterface.d(diConstructor);
            }
            // For example, kind 25 returns RichMediaLightModuleInterface.n(diConstructor), while
            // kind 29 or -1 matches no case and reaches t below.
            case 25: {
                return RichMediaLightModuleInterface.n(diConstructor);
            }
            case 26: {
                return RichMediaLightModuleInterface.g(diConstructor);
            }
            case 27: {
                return RichMediaLightModuleInterface.j(diConstructor);
            }
            case 28: {
                return RichMediaLightModuleInterface.p(diConstructor);
            }
        }
        // Catch-all for kinds above 28 and for negative kinds, so an unknown kind is not rejected
        // and resolves through t.
        return RichMediaLightModuleInterface.t(diConstructor);
    }
}
