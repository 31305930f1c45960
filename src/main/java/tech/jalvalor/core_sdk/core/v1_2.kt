package tech.jalvalor.core_sdk.core

/** Ad stats ranked by [p]; MultiComparator's last kind puts the larger p first. */
interface v1_2 {
    val p: Double
}
