package app.controller

/**
 * How an initialization, upgrade or rollback of the SDK runtime ends: [LoadFailure], [LoadCached]
 * (the stored placements are in use), or a [ControllerHolder] with the new runtime.
 */
abstract class ControllerBase

object LoadFailure : ControllerBase()

object LoadCached : ControllerBase()
