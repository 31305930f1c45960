/*
 * An initialization result naming a core JavaScript URL and its version.
 */
package app.bridge

internal class CoreJsUpdated(val coreJSURL: String, val version: Int) : InitializationResult()
