/*
 * Holds the header names Transfer-Encoding and Upgrade as a fixed list.
 */
package net.jalvovia;

import java.util.List;

import kotlin.collections.CollectionsKt;

public abstract class HopByHopHeaders {
    public static final List<String> HOP_BY_HOP = CollectionsKt.listOf(new String[]{"Transfer-Encoding", "Upgrade"});
}
