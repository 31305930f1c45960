package mediation.max3

import ads.mediation2.ActivityHolder
import com.applovin.sdk.AppLovinSdk
import sdk.AdSdk

// Syncs the user id to Max unless a user identifier is already set
fun MaxController.syncUserId(userId: String?) {

    var id = userId
    // An empty id or the literal text null falls back to the stored settings user id.
    if (id == null || id.isEmpty() || id == "null") {
        id = AdSdk.get().config().getAdmonId()
    }
    val userIdentifier = AppLovinSdk.getInstance(ActivityHolder.getInstance().activity).settings.userIdentifier
    // An identifier that is already set is never overwritten.
    if (userIdentifier == null || userIdentifier.isEmpty() || userIdentifier == "null") {
        AppLovinSdk.getInstance(ActivityHolder.getInstance().activity).settings.setUserIdentifier(id)
    }

}
