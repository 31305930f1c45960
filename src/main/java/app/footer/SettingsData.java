/*
 * Serializable settings entry whose constructor takes a bit mask that selects which arguments fall
 * back to their defaults of null, 0 or false.
 */
package app.footer;

import java.io.Serializable;

public final class SettingsData implements Serializable {
    /**
     * Mask 31 sets bits 1 through 16, so key, title, type and both values become null or 0. Bit 32
     * is clear, so visible keeps the passed true.
     */
    public static final SettingsData DEFAULT = new SettingsData(null, null, 0, null, null, true, 31);
    public final String key;
    public String title;
    public final int type;
    public final SettingsValue value;
    public final SettingsValue alternateValue;
    public final boolean visible;

    // each set bit in mask replaces the matching argument with its default
    public SettingsData(String key, String title, int type, SettingsValue value, SettingsValue alternateValue, boolean visible, int mask) {
        key = (mask & 1) != 0 ? null : key;
        title = (mask & 2) != 0 ? null : title;
        type = (mask & 4) != 0 ? 0 : type;
        value = (mask & 8) != 0 ? null : value;
        alternateValue = (mask & 16) != 0 ? null : alternateValue;
        visible = (mask & 32) != 0 ? false : visible;
        this.key = key;
        this.title = title;
        this.type = type;
        this.value = value;
        this.alternateValue = alternateValue;
        this.visible = visible;
    }
}
