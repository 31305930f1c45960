/*
 * Empty abstract class that sits between AbstractRequestLayer and AbstractRequestTerminal and
 * declares nothing.
 */
package app.base;

public abstract class AbstractRequestWrapper extends AbstractRequestLayer {
}
