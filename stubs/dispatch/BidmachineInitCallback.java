// Stand-in for the asynchronous function of a future transformation in the utilities of BidMachine's bundled media3 copy, non-public and not served by the registry, under the app's renamed name; the app only names the type.
package dispatch;

public interface BidmachineInitCallback {
}
