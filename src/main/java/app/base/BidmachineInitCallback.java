package app.base;

/**
 * Root of the AbstractRequest* chain (AbstractRequestBase extends it). No file reaches a member of
 * the chain, so it declares none. It is not app.inmobi.BidmachineInitCallback, which shares the
 * renamed name: that class is final and takes the BidMachine init callback's AdBridge.
 */
public abstract class BidmachineInitCallback {
}
