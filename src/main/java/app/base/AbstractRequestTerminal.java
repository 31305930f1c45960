/*
 * Empty abstract class, deepest in the chain, that inherits everything through
 * AbstractRequestWrapper.
 */
package app.base;

public abstract class AbstractRequestTerminal extends AbstractRequestWrapper {
}
