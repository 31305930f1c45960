// Plain stand-in for an internal class of the BidMachine SDK (not served by the registry); called members only.
package io.bidmachine.rendering.internal.adform.html;

import io.bidmachine.iab.mraid.MraidPlacementType;

/** The HTML ad form; the stand-in renders nothing, so the task it posts does nothing. */
public class a_2 {
    public static void o(a_2 self, MraidPlacementType placementType, String first, String second) {
    }
}
