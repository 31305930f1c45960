/*
 * Holds a C1_2 target and an AdMetaInfo, and on run passes both to a static C1_2 method chosen by
 * the mode fixed at construction.
 */
package app.dispatch3;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.media.C1_2;

/** Passes AdMetaInfo to one of two C1_2 handlers chosen by mode. */
public final class AdMetaTask implements Runnable {
    public final int mode;
    public final C1_2 target;
    public final AdMetaInfo info;

    public AdMetaTask(C1_2 ts, AdMetaInfo meta, int mode) {
        this.mode = mode;
        this.target = ts;
        this.info = meta;
    }

    @Override
    public final void run() {
        // Mode 0 calls C1_2.b; any other value, negative ones included, calls C1_2.a.
        switch (mode) {
            case 0 -> {
                AdMetaInfo meta = info;
                C1_2.b(target, meta);
            }
            default -> {
                AdMetaInfo meta = info;
                C1_2.a(target, meta);
            }
        }
    }
}
