/*
 * Interface whose DEFAULT constant refers to the single SharedScopeHolder instance.
 */
package app.scope;

public interface SharedScopeProvider {
    public static final SharedScopeHolder DEFAULT =
            SharedScopeHolder.INSTANCE;
}
