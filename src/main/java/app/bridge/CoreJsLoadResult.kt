package app.bridge

import app.controller.SdkRuntime

/**
 * What loading a fetched core JS ends in: the runtime started on it (CoreJsLoaded) or
 * CoreJsNotLoaded.
 */
abstract class CoreJsLoadResult

internal class CoreJsLoaded(val runtime: SdkRuntime) : CoreJsLoadResult()

internal object CoreJsNotLoaded : CoreJsLoadResult()
