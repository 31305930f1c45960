// Plain stand-in for the Amazon publisher SDK's device and SDK info of its metrics (the SDK is not served by the registry), under the name the app's code imports: the fields read when a metric event is built.
package app.aps;

public final class AdvertisingInfo {
    public static final class DeviceInfo {
        public String pcv;
        public String pc;
        public String ds;
        public String dt;
        public String ct;
    }

    public static final class SdkInfo {
        public String cv;
    }

    public static DeviceInfo deviceInfo = new DeviceInfo();
    public static SdkInfo sdkInfo = new SdkInfo();
    public static String appVersion;

    private AdvertisingInfo() {}
}
