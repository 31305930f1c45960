package data

/** The user key and ad ids the game hands the in-house SDK (kind 18 of EventHandler). */
class SdkConfig {
    val user = User()
    val ads = Ads()

    class User {
        var key: String = ""
    }

    class Ads {
        var rewardedAdId: String = ""
        var bannerId: String = ""
        var language: String = ""
    }
}
