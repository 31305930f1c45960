// Stand-in for the Unity Ads SDK's dispatch group, under the app's renamed name (Unity Ads is not served
// by the registry): the signal collectors complete it once per signal; called members only.
package tracking;

/** Counts the signal requests that have ended. */
public class AdUnitDayDataCompanion {
    private int completed;

    /** One request of the group has ended, with a signal or with an error. */
    public synchronized void complete() {
        completed++;
    }
}
