/*
 * Box that keeps its raw payload bytes as a ParsableByteArray next to its type.
 */
package mp4;

import androidx.media3.common.util.ParsableByteArray;

public final class LeafAtom extends Atom {
    public final ParsableByteArray payload;

    public LeafAtom(int type, ParsableByteArray payload) {
        super(type);
        this.payload = payload;
    }
}
