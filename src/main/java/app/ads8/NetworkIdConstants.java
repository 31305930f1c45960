/*
 * Exposes a shared static list that holds the id strings "3" and "13".
 */
package app.ads8;

import java.util.List;

public abstract class NetworkIdConstants {

    public static final List networkIds = kotlin.collections.CollectionsKt.listOf(new String[]{"3", "13"});

    static {
        kotlin.collections.ArraysKt.toSet(new String[]{"1", "4", "6", "11", "12"});
    }
}
