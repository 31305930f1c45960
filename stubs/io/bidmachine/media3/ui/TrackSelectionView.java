// Plain stand-in for an internal class of BidMachine's media3 copy (not served by the registry); called members only.
package io.bidmachine.media3.ui;

import java.util.Comparator;

public class TrackSelectionView {
    /** Orders two track rows by their formats with the view's format comparator. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public static int a(Comparator comparator, Z a, Z b) {
        return comparator.compare(a.format, b.format);
    }
}
