// Plain stand-in for an internal class of the BidMachine SDK (not served by the registry); called members only.
package io.bidmachine.rendering.internal;

import android.content.Context;
import android.net.Uri;
import io.bidmachine.util.Executable;

/** The stand-in opens no link, so the task it posts does nothing. */
public class j {
    public static void b(j self, Context context, Uri uri, Executable<?> callback) {
    }
}
