// Stand-in for the media source caller of BidMachine's bundled media3 copy, non-public and not served by the registry, under the app's renamed name; the app only names the type.
package media;

public interface SourceCaller {
}
