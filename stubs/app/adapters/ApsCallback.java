// Stand-in for a bundled library's non-public video size value, under the app's renamed name (no served jar
// has it); called members only.
package app.adapters;

/** The size of a rendered video. */
public final class ApsCallback {
}
