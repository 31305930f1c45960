package ad.model

/**
 * The MAX app-open ad unit: ad type and game placement 4, tracked as "app_open".
 */
class AdUnitAppOpen(name: String, adUnitId: String) : AdUnitData(name, 4, 4, adUnitId, "app_open", 1)
