/*
 * Base for placements that hold a width and a height; gravity is always 80, whatever arguments are
 * given.
 */
package layout;

public abstract class PlacementBase {
    public final int gravity;
    public final int width;
    public final int height;

    public PlacementBase(int width, int height) {
        this.gravity = 80;
        this.width = width;
        this.height = height;
    }
}
