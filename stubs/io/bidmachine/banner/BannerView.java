// Plain stand-in for the BidMachine SDK class of this name (not served by a registry), written from the app's callers: no network.
package io.bidmachine.banner;

import android.content.Context;
import android.widget.FrameLayout;
import io.bidmachine.models.AuctionResult;

/** A load answers with a bid for the request. */
public final class BannerView extends FrameLayout {
    private AuctionResult auctionResult;
    private Object listener;

    public BannerView(Context context) {
        super(context);
    }

    public BannerView setListener(Object listener) {
        this.listener = listener;
        return this;
    }

    public BannerView load(BannerRequest request) {
        auctionResult = new AuctionResult(request != null ? request.standInPrice() : 1.0, "stand-in-creative");
        return this;
    }

    public AuctionResult getAuctionResult() {
        return auctionResult;
    }

    public void destroy() {
        auctionResult = null;
        listener = null;
    }
}
