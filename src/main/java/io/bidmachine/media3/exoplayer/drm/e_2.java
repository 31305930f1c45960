/*
 * Runs on the given looper, unpacks a Pair from each message and passes its two elements to a
 * method on owner chosen by message.what.
 */
package io.bidmachine.media3.exoplayer.drm;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Pair;

public final class e_2 extends Handler {

    final f owner;

    public e_2(f owner, Looper looper) {
        super(looper);
        this.owner = owner;
    }

    // Message 1 carries a provisioning response, message 2 a key response.
    @Override
    public void handleMessage(Message message) {
        // Every message, even one with what 0, must carry a non-null Pair, since it is cast and
        // read before the switch.
        Pair pair = (Pair)message.obj;
        Object first = pair.first;
        Object second = pair.second;
        switch (message.what) {
            case 1:
                owner.onProvisionResponse(first, second);
            // Case 1 falls through into this break, so only onProvisionResponse runs.
            case 0:
            default:
                break;
            case 2:
                owner.onKeyResponse(first, second);
        }

    }
}
