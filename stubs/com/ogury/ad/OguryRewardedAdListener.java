// Plain stand-in for the Ogury ad SDK's rewarded ad listener (not served by the registry); called members only.
package com.ogury.ad;

/** What a rewarded ad tells its host. */
public interface OguryRewardedAdListener {
}
