package mp4;

import app.adbridge.CharSplitter;

import java.util.ArrayList;

public final class PathSpec {
    /**
     * The splitters are static, so every instance shares them.
     */
    public static final CharSplitter COLON_SPLITTER = CharSplitter.of(':');
    public static final CharSplitter STAR_SPLITTER = CharSplitter.of('*');
    public final ArrayList items = new ArrayList();
    public int index = 0;
    public int position;
}
