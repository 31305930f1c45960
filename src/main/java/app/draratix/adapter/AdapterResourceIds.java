package app.draratix.adapter;

/**
 * Holds the attribute resource IDs used by the adapter.
 */
public abstract class AdapterResourceIds {

    /**
     * Static and shared by every caller, so writing to an entry changes it for all of them.
     */
    public static final int[] attrIds = { 0x7f040282, 0x7f040283 };
}
