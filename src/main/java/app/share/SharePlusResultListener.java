/*
 * Answers a pending Flutter method-channel result when an activity result with this listener's
 * request code arrives. resultSent starts as true, so onActivityResult only delivers after
 * resultSent has been reset to false and pendingResult has been set.
 */
package app.share;

import android.content.Context;
import android.content.Intent;

import dev.fluttercommunity.plus.share.SharePlusPendingIntent;

import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.common.PluginRegistry;

import java.util.concurrent.atomic.AtomicBoolean;

public final class SharePlusResultListener implements PluginRegistry.ActivityResultListener {
    public final Context context;
    public final AtomicBoolean resultSent;
    public MethodChannel.Result pendingResult;

    public SharePlusResultListener(Context context) {
        this.context = context;
        this.resultSent = new AtomicBoolean(true);
    }

    @Override
    public final boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        int sharePlusRequestCode = 22643;
        // Other request codes return false, so the registry can offer them to other listeners.
        if (requestCode != sharePlusRequestCode) {
            return false;
        }

        String result = SharePlusPendingIntent.a;
        // Deliver the result only once per pending share request.
        if (resultSent.compareAndSet(false, true)) {
            MethodChannel.Result pending = pendingResult;
            if (pending != null) {
                pending.success(result);
                // Cleared after success, so a later result with the same code cannot answer the
                // same channel call twice.
                pendingResult = null;
            }
        }

        // Returns true for this request code even when nothing was delivered.
        return true;
    }
}
