// Plain stand-in for the Moloco SDK's metrics-event row (not served by a registry), written from the app's callers.
package com.moloco.sdk.acm.db;

import java.util.List;

/** One row of the events table. */
public class c_2 {
    public final long a;
    public final String name;
    public final long timestamp;
    public final String eventType;
    public final Long data;
    public final List<String> tags;

    public c_2(long id, String name, long timestamp, String eventType, Long data, List<String> tags) {
        this.a = id;
        this.name = name;
        this.timestamp = timestamp;
        this.eventType = eventType;
        this.data = data;
        this.tags = tags;
    }
}
