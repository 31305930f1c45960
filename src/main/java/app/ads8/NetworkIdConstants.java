package app.ads8;

import java.util.List;

public abstract class NetworkIdConstants {

    /**
     * IDs are kept as strings, so matches must use "3" or "13", not integers.
     */
    public static final List networkIds = lc.s_2.F(new String[]{"3", "13"});

    static {
        lc.p_2.l0(new String[]{"1", "4", "6", "11", "12"});
    }
}
