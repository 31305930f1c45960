// Plain stand-in for the BidMachine SDK class of this name (not served by a registry), written from the app's callers: no network.
package io.bidmachine.banner;

import android.content.Context;
import android.widget.FrameLayout;
import io.bidmachine.models.AuctionResult;

/** A load answers loaded with a bid for the request; the impression follows once on screen. */
public final class BannerView extends FrameLayout {
    private AuctionResult auctionResult;
    private BannerListener listener;

    public BannerView(Context context) {
        super(context);
    }

    public BannerView setListener(BannerListener listener) {
        this.listener = listener;
        return this;
    }

    public BannerView load(BannerRequest request) {
        auctionResult = new AuctionResult(request != null ? request.standInPrice() : 1.0, "stand-in-creative");
        if (listener != null) listener.onAdLoaded(this);
        return this;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (listener != null) listener.onAdImpression(this);
    }

    public AuctionResult getAuctionResult() {
        return auctionResult;
    }

    public void destroy() {
        auctionResult = null;
        listener = null;
    }
}
