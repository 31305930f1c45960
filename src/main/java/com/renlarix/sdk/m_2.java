/*
 * Runnable that holds a selector, a target and an argument, and on run forwards the argument to a
 * static handler of RenlaRixRewardedAd$1, RenlaRixOmniAd or RenlaRixRewardedAd chosen by the
 * selector.
 */
package com.renlarix.sdk;

public final class m_2 implements Runnable {
    public final Object c;
    public final Object d;
    public final int b;

    /**
     * Neither object is checked here; their types must suit the selector, or run throws
     * ClassCastException.
     */
    public m_2(int i, Object obj, Object arg) {
        this.b = i;
        this.c = obj;
        this.d = arg;
    }

    @Override
    public final void run() {
        int i = this.b;
        Object obj = this.c;
        Object arg = this.d;
        switch (i) {
            case 0:
                RenlaRixRewardedAd$1.a((RenlaRixRewardedAd$1) obj, (RenlaRixRewardedAd.Listener) arg);
                return;
            case 1:
                RenlaRixOmniAd.e((RenlaRixOmniAd) obj, (RenlaRixOmniAd.AdState) arg);
                return;
            // Every selector other than 0 and 1 dispatches to RenlaRixRewardedAd.b.
            default:
                RenlaRixRewardedAd.b((RenlaRixRewardedAd) obj, (RenlaRixRewardedAd.Listener) arg);
                return;
        }
    }
}
