/*
 * UnknownFieldException subtype that only passes its message to the parent constructor.
 */
package app.buffer;

import app.serial.annotations.UnknownFieldException;

public final class ErrorWrapper extends UnknownFieldException {

    public ErrorWrapper(String message) {
        super(message);
    }

}
