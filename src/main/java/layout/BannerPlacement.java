/*
 * Defines two fixed placements, each passing a width and height pair to PlacementBase, which
 * supplies the shared gravity.
 */
package layout;

public final class BannerPlacement extends PlacementBase {
    public static final BannerPlacement EXPANDED;
    public static final BannerPlacement COLLAPSED;

    static {
        EXPANDED = new BannerPlacement(2, 4);
        COLLAPSED = new BannerPlacement(1, 0);
    }

    public BannerPlacement(int width, int height) {
        super(width, height);
    }
}
