/*
 * Wraps an SdkRuntime in a ControllerBase subclass, exposed as draraTixController.
 */
package app.controller

/**
 * @suppress
 */
class ControllerHolder(draraTixController: SdkRuntime): ControllerBase(){
     val draraTixController = draraTixController

}
