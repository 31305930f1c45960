/*
 * Passes a stored Mc_2 target and InMobiAdRequestStatus to a static Mc_2 method when run, with
 * mode choosing which one.
 */
package app.dispatch3;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.media.Mc_2;

/** Passes an InMobiAdRequestStatus to one of two Mc_2 handlers chosen by mode. */
public final class McStatusTask implements Runnable {
    public final int mode;
    public final Mc_2 target;
    public final InMobiAdRequestStatus status;

    public McStatusTask(Mc_2 ts, InMobiAdRequestStatus status, int mode) {
        this.mode = mode;
        this.target = ts;
        this.status = status;
    }

    @Override
    public final void run() {
        // Mode 0 calls Mc_2.a; any other mode calls Mc_2.b.
        switch (mode) {
            case 0 -> Mc_2.a(target, status);
            default -> Mc_2.b(target, status);
        }
    }
}
