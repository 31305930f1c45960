// Stand-in for BidMachine's media3 copy's video frame release helper (not served by the registry), under the
// app's renamed name: the vsync timing its display listener sets.
package video;

public class FrameTiming {
    /** The display's refresh period in nanoseconds. */
    public long vsyncDurationNs;
    /** How long before a vsync a frame is released, in nanoseconds. */
    public long vsyncOffsetNs;
}
