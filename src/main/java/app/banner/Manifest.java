package app.banner;

import java.util.ArrayList;
import java.util.LinkedHashMap;

/**
 * Mutable holder with public fields; it has no behaviour or checks of its own.
 */
public final class Manifest {
    public ArrayList entries;
    public ArrayList extras;
    public LinkedHashMap lookup;
    public Measurements timing;
    public ArrayList items;
    public int count;
    public int index;
    public int level;
    public boolean enabled;
}
