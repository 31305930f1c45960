/*
 * Empty abstract class that sits between AbstractRequestBase and AbstractRequestWrapper.
 */
package app.base;

public abstract class AbstractRequestLayer extends AbstractRequestBase {
}
