package co.mellavo.crux_sdk_android.configProvider

/** The crux SDK's settings: g, set from ConfigProvider.initialiseSDKConfig. */
class SDKConfig(var g: GlobalSettings?)
