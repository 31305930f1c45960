package api

/**
 * The listener a RequestSender is given when its reply carries the server time
 * (ControllerResponseListener then reads the body as a time sync).
 */
class SdkHelper
