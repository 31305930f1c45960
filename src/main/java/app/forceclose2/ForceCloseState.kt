package app.forceclose2

import admon.data.FeatureController

/** The force-close feature's state, as the MAX hidden callback reads it. */
val FeatureController.forceCloseState: ForceCloseController
    get() = forceCloseController

/**
 * A force close is under way while closeCurrentAdIfEligible's flags hold: the timer was reached,
 * the grant approved and the ad not clicked.
 */
val ForceCloseController.isClosing: Boolean
    get() = onForceCloseTimerReached && isGrantApproved && !isAdClicked
