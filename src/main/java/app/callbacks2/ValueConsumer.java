package app.callbacks2;

/**
 * Receives a {@link ValueSupplier}.
 */
public interface ValueConsumer {

    /** Uses the provided supplier. */
    void accept(ValueSupplier supplier);
}
