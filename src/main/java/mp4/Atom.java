/*
 * Base for MP4 box classes. It keeps the four-byte box type packed in an int, with helpers that
 * render it as four characters and test bit flags on it. The typed constructor sets isLeaf to 0
 * and the no-arg one sets it to 1. toString prints the type string only in the 0 case.
 */
package mp4;

// MP4 box(atom) 베이스 — 4바이트 타입
public abstract class Atom {
    public final int isLeaf;
    public int type;

    public Atom() {
        this.isLeaf = 1;
    }

    public Atom(int type) {
        this.isLeaf = 0;
        this.type = type;
    }

    public static String typeToString(int type) {
        // Takes bytes from high to low, one char each. For example, 0x41424344 gives "ABCD".
        return "" + ((char) ((type >> 24) & 255)) + ((char) ((type >> 16) & 255)) + ((char) ((type >> 8) & 255)) + ((char) (type & 255));
    }

    public void addFlags(int flags) {
        // Flags are ORed into type itself, so they also change what typeToString prints and what
        // type lookups compare against.
        this.type = flags | this.type;
    }

    public boolean hasFlags(int flag) {
        return (this.type & flag) == flag;
    }

    @Override
    public String toString() {
        switch (this.isLeaf) {
            case 0:
                return typeToString(this.type);
            default:
                return super.toString();
        }
    }

    public static int getVersion(int value) {
        // Returns the top byte. For example, 0x01000010 gives 1.
        return (value >> 24) & 255;
    }
}
