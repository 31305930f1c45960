package app.sdk.util

import app.inmobi.BidMachineInterstitialListener
import app.inmobi.BidmachineRewardedListener
import app.inmobi.InMobiPostBidInterstitialListener
import app.inmobi.InMobiPostBidRewardedListener

// The listeners of the latest BidMachine and InMobi post-bid loads: in test mode the show sends the
// impression, the close and the reward through them.
@JvmField
var sessionState: BidmachineRewardedListener? = null

@JvmField
var configHolder: BidMachineInterstitialListener? = null

@JvmField
var reporter: InMobiPostBidInterstitialListener? = null

@JvmField
var logger: InMobiPostBidRewardedListener? = null
