// Stand-in for the Unity Ads SDK's SCAR ad metadata, under the app's renamed name (Unity Ads is not
// served by the registry); the members the app reads.
package adrequest;

/** What a SCAR ad request is for: the placement and the query the signal was made with. */
public class AdRequestInfo {
    public final String placementId;
    public final String queryId;

    public AdRequestInfo(String placementId, String queryId) {
        this.placementId = placementId;
        this.queryId = queryId;
    }
}
