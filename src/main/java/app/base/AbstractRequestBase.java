/*
 * Empty abstract subclass of BidmachineInitCallback, and the root of the request class chain.
 */
package app.base;

public abstract class AbstractRequestBase extends BidmachineInitCallback {
}
