package net.jalvovia;

import Sb.o_2;

public interface HasHeadersBuilder {
    /**
     * Builder counterpart to HasHeaders, returning an o_2 instead of HeadersType.
     */
    o_2 getHeaders();
}
