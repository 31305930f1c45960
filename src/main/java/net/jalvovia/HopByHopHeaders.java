package net.jalvovia;

import java.util.List;

import app.ads5.p_2;

public abstract class HopByHopHeaders {
    /**
     * Header names grouped as hop-by-hop. Only these two are listed.
     */
    public static final List<String> HOP_BY_HOP = p_2.x(new String[]{"Transfer-Encoding", "Upgrade"});
}
