/*
 * Final AdUnitData subclass whose constructor forwards all six values unchanged and in order to
 * the parent.
 */
package ad.model;

public final class ExtendedConfig extends AdUnitData {
    public ExtendedConfig(String appId, int floorPrice, int timeout, int adRequestTimeout, String adUnitList, String pubDataParams) {
        super(appId, floorPrice, timeout, adRequestTimeout, adUnitList, pubDataParams);
    }
}
