// Plain stand-in for the Amazon publisher SDK's metric event (the SDK is not served by the registry), under the name the app's code imports: the metric it carries.
package app.aps.metrics;

public class ApsMetricEvent {
    public static class Metric {
        private final String name;
        private final Object value;
        private final boolean withDeviceInfo;

        public Metric(String name, Object value, boolean withDeviceInfo) {
            this.name = name;
            this.value = value;
            this.withDeviceInfo = withDeviceInfo;
        }

        public boolean includesDeviceInfo() { return withDeviceInfo; }
        public String getName() { return name; }
        public Object getValue() { return value; }
    }

    public final Metric metric;

    public ApsMetricEvent(Metric metric) {
        this.metric = metric;
    }
}
