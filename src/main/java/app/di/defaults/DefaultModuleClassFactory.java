package app.di.defaults;

/**
 * Adds nothing and only forwards the id to IndexedBase.
 */
public final class DefaultModuleClassFactory extends IndexedBase {
    public DefaultModuleClassFactory(int i) {
        super(i);
    }
}
