package app.footer;

import java.io.Serializable;

/** A footer icon of SettingsData: the image's url and the size it is shown at. */
public final class SettingsValue implements Serializable {
    public final String url;
    public final int width;
    public final int height;

    public SettingsValue(String url, int width, int height) {
        this.url = url;
        this.width = width;
        this.height = height;
    }
}
