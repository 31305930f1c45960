// Stand-in for the video event dispatch of BidMachine's bundled media3 (ExoPlayer) copy, non-public
// and not served by the registry, under the app's renamed name: only the members EventTask kind 3
// reads. Its listener is the player's component listener, whose bridge is the player.
package adapter;

import player.ApsBridge;

public final class ApsAdapter {
    public final ComponentListener listener;

    public ApsAdapter(ComponentListener listener) {
        this.listener = listener;
    }

    /** The player's listener of its renderers' events. */
    public static final class ComponentListener {
        public final ApsBridge bridge;

        public ComponentListener(ApsBridge bridge) {
            this.bridge = bridge;
        }
    }
}
