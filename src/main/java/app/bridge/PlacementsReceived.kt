/*
 * An initialization result carrying the placements JSON from the script.
 */
package app.bridge

internal class PlacementsReceived(val placementJSON: String) : InitializationResult()
