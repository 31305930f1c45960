package tech.jalvalor.core_sdk.core

/** Ad stats ranked by [p]; MultiComparator's last kind puts the larger p first. */
interface PricedAdStats {
    val p: Double
}
