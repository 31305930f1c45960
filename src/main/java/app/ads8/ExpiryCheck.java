/*
 * Tests whether a timestamp lies before a cutoff of now minus ttl; every kind value applies the
 * same test.
 */
package app.ads8;

import app.functions.OneArgFunction;

public final class ExpiryCheck implements OneArgFunction {

    public final int kind;
    public final long now;
    public final long ttl;

    public ExpiryCheck(long now, long ttl, int kind) {
        this.kind = kind;
        this.now = now;
        this.ttl = ttl;
    }

    @Override
    public final Object invoke(Object it) {
        int kind = this.kind;
        Long ts = (Long) it;
        switch (kind) {
            // With now 10000 and ttl 3000 the cutoff is 7000, so 6999 gives TRUE and 7000 gives
            // FALSE; a null argument fails on unboxing.
            case 0: return (ts < now - ttl ? Boolean.TRUE : Boolean.FALSE);
            default: return (ts < now - ttl ? Boolean.TRUE : Boolean.FALSE);
        }
    }
}
