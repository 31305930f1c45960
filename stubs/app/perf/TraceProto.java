// Plain stand-in for the Firebase Performance Monitoring trace message, under the name the app's code imports (the library is not served by the registry): its builder as the app calls it.
package app.perf;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TraceProto {
    public String name;
    public long startTime;
    public long duration;
    public final Map<String, Long> counters = new HashMap<>();
    public final List<TraceProto> subtraces = new ArrayList<>();
    public final Map<String, String> attributes = new HashMap<>();
    public final List<Object> sessions = new ArrayList<>();

    public static Builder newBuilder() {
        return new Builder();
    }

    public static class Builder {
        private final TraceProto proto = new TraceProto();

        public Builder setName(String name) { proto.name = name; return this; }
        public Builder setStartTime(long startTime) { proto.startTime = startTime; return this; }
        public Builder setDuration(long duration) { proto.duration = duration; return this; }
        public Builder putCounter(long count, String name) { proto.counters.put(name, count); return this; }
        public Builder addSubtrace(TraceProto subtrace) { proto.subtraces.add(subtrace); return this; }
        public Builder putAllAttributes(Map<String, String> attributes) { proto.attributes.putAll(attributes); return this; }
        public Builder addAllSessions(List<?> sessions) { proto.sessions.addAll(sessions); return this; }
        public TraceProto build() { return proto; }
    }
}
