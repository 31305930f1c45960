package upgrade

/** A step of an upgrade or its rollback, run in [sortKey] order (MultiComparator kinds 4, 5 and 18). */
interface UpgradeRollbackContinuation {
    val sortKey: Int
}
