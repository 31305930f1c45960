// Plain stand-in for the HyBid SDK ad model (not served by a registry), written from the app's calls.
package net.pubnative.lite.sdk.models;

public class Ad {
    private String sessionId;
    private String campaignId;
    private String configId;

    public String getSessionId() { return sessionId; }

    public String getCampaignId() { return campaignId; }

    public String getConfigId() { return configId; }
}
