package app.http4;

import Sb.g_2;
import Sb.h;
import Sb.n_2;

public abstract class Body {
    /**
     * Boxed Long, so an implementation may return null.
     */
    abstract public Long getLength();

    /**
     * Returns null unless a subclass overrides it.
     */
    public g_2 getMetadata() {
        return null;
    }

    public n_2 getFallbackMetadata() {
        n_2.a.getClass();
        return h.c;
    }
}
