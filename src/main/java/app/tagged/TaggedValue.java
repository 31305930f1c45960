/*
 * Value with a fixed kind tag and a mutable long. Only kind 0 prints the number, e.g. "42"; any
 * other kind falls back to Object's default text.
 */
package app.tagged;

public final class TaggedValue {
    public final int kind;
    public long number;

    public TaggedValue(int n) {
        this.kind = n;
    }

    @Override
    public String toString() {
        switch (this.kind) {
            default:
                return super.toString();
            case 0:
                return String.valueOf(number);
        }
    }
}
