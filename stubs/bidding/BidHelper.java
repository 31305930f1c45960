// Stand-in for the Unity Ads SDK's SCAR signals storage, under the app's renamed name (Unity Ads is not
// served by the registry): the query info of each placement, kept until its ad loads; called members only.
package bidding;

import java.util.HashMap;
import java.util.Map;

public class BidHelper {
    private final Map<String, Object> queryInfos = new HashMap<>();

    public synchronized void put(String placementId, Object queryInfo) {
        queryInfos.put(placementId, queryInfo);
    }
}
