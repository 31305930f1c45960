package velnorio

/**
 * VelnoRio's runtime values, parsed by [VelnoRioManager.initialize] from the runtime config entry
 * "dauDayWindow,crashDayDiff,bannerRefreshRate,phase1Strength,revertWindow,phaseMemoryWindow,
 * runPhaseMemoryWindowLogic,trackingConsideration" (lists joined by "_").
 */
data class RuntimeConfig(
    var dauDayWindow: Int = 0,
    var crashDayDiff: List<Int> = emptyList(),
    var bannerRefreshRate: Int = 0,
    var phase1Strength: Int = 0,
    var revertWindow: List<Int> = emptyList(),
    var phaseMemoryWindow: List<Int> = emptyList(),
    var runPhaseMemoryWindowLogic: Int = 0,
    var trackingConsideration: Int = 0
)
