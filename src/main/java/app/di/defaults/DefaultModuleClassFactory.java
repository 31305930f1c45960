package app.di.defaults;

/**
 * Adds nothing and only forwards the id to Lambda, as its arity.
 */
public final class DefaultModuleClassFactory extends kotlin.jvm.internal.Lambda {
    public DefaultModuleClassFactory(int i) {
        super(i);
    }
}
