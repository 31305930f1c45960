/*
 * Immutable holder for a parsed native ad: lists of assets, trackers and impressions plus a
 * layout. The lists are kept as the same references that were passed in.
 */
package com.moloco.sdk.internal.publisher.nativead.model;

import java.util.List;

public final class NativeAdResponse {
    public final List assets;

    public final NativeAdLayout layout;

    public final List trackers;

    public final List impressions;

    public NativeAdResponse(List assets, NativeAdLayout layout, List trackers, List impressions) {
        this.assets = assets;
        this.layout = layout;
        this.trackers = trackers;
        this.impressions = impressions;
    }
}
