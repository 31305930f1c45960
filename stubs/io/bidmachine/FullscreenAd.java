// Plain stand-in for the BidMachine SDK class of this name (not served by a registry), written from the app's callers: no network.
package io.bidmachine;

import android.content.Context;
import io.bidmachine.models.AuctionResult;

/** A load answers loaded with a bid; a show answers impression, then closed. */
public abstract class FullscreenAd<SelfType extends FullscreenAd<SelfType, RequestType>, RequestType extends AdRequest> {
    private AuctionResult auctionResult;
    private boolean shown;

    protected FullscreenAd(Context context) {
    }

    public AuctionResult getAuctionResult() {
        return auctionResult;
    }

    public boolean canShow() {
        return auctionResult != null && !shown;
    }

    public boolean isExpired() {
        return false;
    }

    @SuppressWarnings("unchecked")
    public SelfType load(RequestType request) {
        double price = request != null ? request.standInPrice() : 1.0;
        auctionResult = new AuctionResult(price, "stand-in-creative");
        shown = false;
        onLoaded();
        return (SelfType) this;
    }

    public void show() {
        if (!canShow()) {
            return;
        }
        shown = true;
        onShown();
    }

    public void destroy() {
        auctionResult = null;
    }

    protected abstract void onLoaded();

    protected abstract void onShown();
}
