package placement

/**
 * The placement that MAX names when it asks an external adapter whether it can load or show an
 * ad. The adapters here answer from their own state and do not read it.
 */
class PlacementInfo
