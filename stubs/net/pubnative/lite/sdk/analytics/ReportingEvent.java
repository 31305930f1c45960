// Plain stand-in for the HyBid SDK class of this name (not served by a registry), written from the app's calls.
package net.pubnative.lite.sdk.analytics;

import java.util.HashMap;
import java.util.Map;

public class ReportingEvent {
    private final Map<String, Object> values = new HashMap<>();

    public Map<String, Object> getValues() { return values; }

    public void setEventType(String eventType) { values.put("event_type", eventType); }

    public void setTimestamp(long timestamp) { values.put("timestamp", timestamp); }

    public void setAdFormat(String adFormat) { values.put("ad_format", adFormat); }

    public void setPlatform(String platform) { values.put("platform", platform); }

    public void setImpId(String impId) { values.put("imp_id", impId); }

    public void setCampaignId(String campaignId) { values.put("campaign_id", campaignId); }

    public void setConfigId(String configId) { values.put("config_id", configId); }
}
