package app.callbacks2;

/**
 * Supplies a value.
 */
public interface ValueSupplier {

    /** Returns value. */
    Object get();
}
