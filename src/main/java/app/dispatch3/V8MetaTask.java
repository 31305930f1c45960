/*
 * Passes a stored v8 target and AdMetaInfo to a static v8 method chosen by mode when run.
 */
package app.dispatch3;

import com.inmobi.ads.AdMetaInfo;
import com.inmobi.media.v8;

/** Passes AdMetaInfo to one of two v8 handlers chosen by mode. */
public final class V8MetaTask implements Runnable {
    public final int mode;
    public final v8 target;
    public final AdMetaInfo info;

    public V8MetaTask(v8 ts, AdMetaInfo meta, int mode) {
        this.mode = mode;
        this.target = ts;
        this.info = meta;
    }

    @Override
    public final void run() {
        // Mode 0 calls v8.B; any other value, negative ones included, calls v8.x.
        switch (mode) {
            case 0 -> {
                AdMetaInfo meta = info;
                v8.B(target, meta);
            }
            default -> {
                AdMetaInfo meta = info;
                v8.x(target, meta);
            }
        }
    }
}
