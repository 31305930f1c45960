// Stand-in for a kind-switch player event of BidMachine's bundled media3 (ExoPlayer) copy, non-public
// and not served by the registry, under the app's renamed name: kind 15 tells a player listener of
// the first rendered frame (EventTask kind 3). The stand-in's listeners have no such member, so
// telling one records nothing.
package io.bidmachine.rendering.internal.controller;

import io.bidmachine.media3.common.util.ListenerSet;

public final class q implements ListenerSet.Event<Object> {
    public final int kind;

    public q(int kind) {
        this.kind = kind;
    }

    @Override
    public void invoke(Object listener) {
    }
}
