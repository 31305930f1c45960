/*
 * Lets one ClassFactory class serve three CoreModuleInterface providers. Kind 0 selects o, kind 1
 * selects p and any other kind selects O, and each is called with the stored module and the DI
 * constructor.
 */
package injection;

import com.smaato.sdk.core.di.ClassFactory;
import com.smaato.sdk.core.di.DiConstructor;
import com.smaato.sdk.core.injections.CoreModuleInterface;

public final class CoreModuleFactory implements ClassFactory {
    public final int kind;
    public final CoreModuleInterface coreModule;

    public CoreModuleFactory(CoreModuleInterface coreModuleInterface, int kind) {
        this.kind = kind;
        this.coreModule = coreModuleInterface;
    }

    @Override
    public final Object get(DiConstructor diConstructor) {
        switch (this.kind) {
            case 0: {
                return CoreModuleInterface.o(this.coreModule, diConstructor);
            }
            case 1: {
                return CoreModuleInterface.p(this.coreModule, diConstructor);
            }
        }
        // Reached by every kind other than 0 or 1, negative values included.
        return CoreModuleInterface.O(this.coreModule, diConstructor);
    }
}
