/*
 * A mutable progress record. toString joins tier, rank, stars and the three lists with colons,
 * each list copied through toList, giving for example "2:5:3:[a]:[]:[x]".
 */
package app.stats;

import kotlin.collections.CollectionsKt;

import java.util.List;

public final class ProgressSnapshot {
    public int tier;
    public int rank;
    public List tags;
    public int stars;
    public List hints;
    public List moves;

    @Override
    public final String toString() {
        return String.valueOf(tier) + ":" + rank + ":" + stars + ":" + CollectionsKt.toList((Iterable) tags) + ":" + CollectionsKt.toList((Iterable) hints) + ":" + CollectionsKt.toList((Iterable) moves);
    }
}
