package app.flutter;

import android.os.CountDownTimer;

import java.util.Iterator;

/**
 * Replays the messages queued before the channel was initialized: one each second, in order,
 * and whatever is left when the delay runs out.
 */
public final class DayDataSerializer extends CountDownTimer {
    private final Iterator<ResultCallback> pending;

    public DayDataSerializer(long delay, Iterator<ResultCallback> pending) {
        super(delay, 1000);
        this.pending = pending;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        sendNext();
    }

    @Override
    public void onFinish() {
        while (sendNext()) {
        }
    }

    private boolean sendNext() {
        while (pending.hasNext()) {
            ResultCallback queued = pending.next();
            if (!queued.sent) {
                queued.sent = true;
                FlutterBridge.sendMessage(queued.message, false);
                return true;
            }
        }
        return false;
    }
}
