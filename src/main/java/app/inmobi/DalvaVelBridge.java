/*
 * Contract each ad network adapter offers the mediation layer: initialize with an AdBridge, load
 * with or without a bid price, set and read prices per ad type, check readiness and destroy.
 */
package app.inmobi;

import app.mediation3.AdBridge;

public interface DalvaVelBridge {
    boolean canShow(String placementId);

    void destroy(int type);

    int getRequestId();

    double getPrice(int type);

    void setPrice(String placementId, int type, double price);

    boolean initialize(AdBridge adBridge);

    boolean isLoaded(int type);

    boolean isReady(String placementId);

    boolean load(String placementId, double price, int type, AdBridge adBridge);

    boolean loadWithBid(String placementId, double price, int type, AdBridge adBridge);
}
