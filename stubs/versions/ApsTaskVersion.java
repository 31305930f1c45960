// Stand-in for a static value the kind-switch DispatchRunnable's case 10 reads (and does not use) in BidMachine's bundled media3 copy, non-public and not served by the registry, under the app's renamed name; called members only.
package versions;

public final class ApsTaskVersion {
    public static int value;
}
