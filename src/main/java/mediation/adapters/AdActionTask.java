/*
 * Runs one of five operations on a BidMachineAdapter, chosen by kind. Kinds 0, 2 and 3 detach and
 * destroy the banner, the rewarded ad and the interstitial, then null that field. Kind 1 shows the
 * rewarded ad, and any other kind shows the interstitial. The show paths report -5602 for an
 * expired ad and -5603 when no ad exists or it cannot show, through rewardedListener or
 * bannerListener.
 */
package mediation.adapters;

public final class AdActionTask implements Runnable {

    public final BidMachineAdapter adapter;

    /**
     * Set at construction; any value outside 0–3 takes the interstitial show path.
     */
    public final int kind;

    public AdActionTask(BidMachineAdapter bidMachineAdapter, int kind) {
        this.kind = kind;
        this.adapter = bidMachineAdapter;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0: {
                // The listener is removed before destroy, and the field is nulled even when it was
                // already null, so a second run finds null and does nothing.
                if (this.adapter.bannerView != null) {
                    this.adapter.bannerView.setListener(null);
                }
                if (this.adapter.bannerView != null) {
                    this.adapter.bannerView.destroy();
                }
                this.adapter.bannerView = null;
                return;
            }
            case 1: {
                if (this.adapter.rewardedAd != null) {
                    // Expiry is checked before canShow, so an expired ad reports -5602 even if it
                    // also could not show.
                    if (this.adapter.rewardedAd.isExpired()) {
                        if (this.adapter.rewardedListener != null) {
                            this.adapter.rewardedListener.onRewardedDisplayFailed(-5602);
                        }
                    } else if (this.adapter.rewardedAd != null && this.adapter.rewardedAd.canShow()) {
                        if (this.adapter.rewardedAd != null) {
                            this.adapter.rewardedAd.show();
                        }
                    } else {
                        if (this.adapter.rewardedListener != null) {
                            this.adapter.rewardedListener.onRewardedDisplayFailed(-5603);
                        }
                    }
                } else {
                    // With no ad loaded, this reports the same -5603 as an ad that cannot show.
                    if (this.adapter.rewardedListener != null) {
                        this.adapter.rewardedListener.onRewardedDisplayFailed(-5603);
                    }
                }
                return;
            }
            case 2: {
                if (this.adapter.rewardedAd != null) {
                    this.adapter.rewardedAd.setListener(null);
                }
                if (this.adapter.rewardedAd != null) {
                    this.adapter.rewardedAd.destroy();
                }
                this.adapter.rewardedAd = null;
                return;
            }
            case 3: {
                if (this.adapter.interstitialAd != null) {
                    this.adapter.interstitialAd.setListener(null);
                }
                if (this.adapter.interstitialAd != null) {
                    this.adapter.interstitialAd.destroy();
                }
                this.adapter.interstitialAd = null;
                return;
            }
        }
        // Default path for kind 4 and every other unmatched value. It mirrors case 1 for the
        // interstitial and reports through bannerListener.
        if (this.adapter.interstitialAd != null) {
            if (this.adapter.interstitialAd.isExpired()) {
                if (this.adapter.bannerListener != null) {
                    this.adapter.bannerListener.onInterstitialDisplayFailed(-5602);
                }
            } else if (this.adapter.interstitialAd != null && this.adapter.interstitialAd.canShow()) {
                if (this.adapter.interstitialAd != null) {
                    this.adapter.interstitialAd.show();
                }
            } else {
                if (this.adapter.bannerListener != null) {
                    this.adapter.bannerListener.onInterstitialDisplayFailed(-5603);
                }
            }
        } else {
            if (this.adapter.bannerListener != null) {
                this.adapter.bannerListener.onInterstitialDisplayFailed(-5603);
            }
        }
    }
}
