// Plain stand-in for the share_plus Flutter plugin's Android side (not served by a registry), written from the app's calls.
package dev.fluttercommunity.plus.share;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

/** Told by the share chooser which target was picked; the share's result is that target. */
public class SharePlusPendingIntent extends BroadcastReceiver {
    /** The picked target's component name, "" until one is picked. */
    public static String a = "";

    @Override
    public void onReceive(Context context, Intent intent) {
        ComponentName chosen = intent.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT);
        a = chosen != null ? chosen.flattenToString() : "";
    }
}
