package app.sdk.util

import app.inmobi.BidMachineInterstitialListener
import app.inmobi.BidmachineRewardedListener

// The listeners of the latest BidMachine post-bid loads: in test mode the show sends the impression
// and the close through them.
@JvmField
var sessionState: BidmachineRewardedListener? = null

@JvmField
var configHolder: BidMachineInterstitialListener? = null
