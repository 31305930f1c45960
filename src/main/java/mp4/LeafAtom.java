package mp4;

import app.util.ParsableBytes;

/**
 * An atom whose body stays as raw bytes, parsed later by the readers that take it.
 */
public final class LeafAtom extends Atom {
    public final ParsableBytes payload;

    public LeafAtom(int type, ParsableBytes payload) {
        super(type);
        this.payload = payload;
    }
}
