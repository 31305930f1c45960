// Stand-in for the Unity Ads SDK's SCAR ad format enum, under the app's renamed name (Unity Ads is not
// served by the registry); the app reads the ordinal (0 interstitial, 1 rewarded, 2 banner).
package formats;

public enum SignalFormat {
    INTERSTITIAL,
    REWARDED,
    BANNER
}
