/*
 * ClassFactory that produces a dependency for a DiConstructor by calling one static factory
 * method, chosen by the factoryId given at construction. Ids 0 to 3 go to BannerModuleInterface
 * and every other id goes to CoreModuleInterface. Anything past 28, or below 0, lands on the last
 * method. The returned object is whatever that method builds, and the class keeps no state beyond
 * the id.
 */
package app.di.factories;

import com.smaato.sdk.banner.injections.BannerModuleInterface;
import com.smaato.sdk.core.di.ClassFactory;
import com.smaato.sdk.core.di.DiConstructor;
import com.smaato.sdk.core.injections.CoreModuleInterface;

public final class ModuleClassFactory implements ClassFactory {
    /**
     * Fixed per instance, so each distinct dependency needs its own ModuleClassFactory with its
     * own id.
     */
    public final int factoryId;

    public ModuleClassFactory(int i) {
        this.factoryId = i;
    }

    @Override
    public final Object get(DiConstructor diConstructor) {
        switch (this.factoryId) {
            // Ids 0 through 3 are the only ones served by BannerModuleInterface.
            case 0:
                return BannerModuleInterface.a(diConstructor);
            case 1:
                return BannerModuleInterface.e(diConstructor);
            case 2:
                return BannerModuleInterface.f(diConstructor);
            case 3:
                return BannerModuleInterface.d(diConstructor);
            // Ids 4 through 28 and the default all call CoreModuleInterface, and each id maps to a
            // different method there.
            case 4:
                return CoreModuleInterface.q(diConstructor);
            case 5:
                return CoreModuleInterface.d(diConstructor);
            case 6:
                return CoreModuleInterface.l(diConstructor);
            case 7:
                return CoreModuleInterface.b(diConstructor);
            case 8:
                return CoreModuleInterface.C(diConstructor);
            case 9:
                return CoreModuleInterface.j(diConstructor);
            case 10:
                return CoreModuleInterface.G(diConstructor);
            case 11:
                return CoreModuleInterface.g(diConstructor);
            case 12:
                return CoreModuleInterface.x(diConstructor);
            case 13:
                return CoreModuleInterface.z(diConstructor);
            case 14:
                return CoreModuleInterface.I(diConstructor);
            case 15:
                return CoreModuleInterface.m(diConstructor);
            case 16:
                return CoreModuleInterface.t(diConstructor);
            case 17:
                return CoreModuleInterface.P(diConstructor);
            case 18:
                return CoreModuleInterface.H(diConstructor);
            case 19:
                return CoreModuleInterface.K(diConstructor);
            case 20:
                return CoreModuleInterface.e(diConstructor);
            case 21:
                return CoreModuleInterface.i(diConstructor);
            case 22:
                return CoreModuleInterface.v(diConstructor);
            case 23:
                return CoreModuleInterface.E(diConstructor);
            case 24:
                return CoreModuleInterface.u(diConstructor);
            case 25:
                return CoreModuleInterface.c(diConstructor);
            case 26:
                return CoreModuleInterface.a(diConstructor);
            case 27:
                return CoreModuleInterface.k(diConstructor);
            case 28:
                return CoreModuleInterface.n(diConstructor);
            // Catches 29 and any out-of-range id, negative ones too, so a mistyped id quietly
            // yields this method's object instead of an error.
            default:
                return CoreModuleInterface.r(diConstructor);
        }
    }
}
