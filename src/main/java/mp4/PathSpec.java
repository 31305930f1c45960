/*
 * Holds an item list and two int cursors, plus shared splitters on ':' and '*'.
 */
package mp4;

import com.google.common.base.Splitter;

import java.util.ArrayList;

public final class PathSpec {
    public static final Splitter COLON_SPLITTER = Splitter.on(':');
    public static final Splitter STAR_SPLITTER = Splitter.on('*');
    public final ArrayList items = new ArrayList();
    public int index = 0;
    public int position;
}
