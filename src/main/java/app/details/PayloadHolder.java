/*
 * Holds one SessionCallback in a final field fixed at construction; a null argument is stored
 * unchanged.
 */
package app.details;


import app.actions2.SessionCallback;

public final class PayloadHolder {
    public final SessionCallback payload;

    public PayloadHolder(SessionCallback sessionCallback) {
        this.payload = sessionCallback;
    }

}
