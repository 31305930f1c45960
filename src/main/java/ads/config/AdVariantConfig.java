/*
 * Holds an ad variant number and a user-type string for each of four ad formats: app-open, banner,
 * interstitial and video. The public fields are plain mutable state with no checks, and toString
 * is the only behavior.
 */
package ads.config;

public final class AdVariantConfig {
   public String appOpenUserType;
   public String bannerUserType;
   public String interstitialUserType;
   public String videoUserType;
   public int appOpenVariant;
   public int bannerVariant;
   public int interstitialVariant;
   public int videoVariant;

   @Override
   public final String toString() {
      int bannerVariant = this.bannerVariant;
      String bannerUserType = this.bannerUserType;
      int interstitialVariant = this.interstitialVariant;
      String interstitialUserType = this.interstitialUserType;
      int videoVariant = this.videoVariant;
      String videoUserType = this.videoUserType;
      int appOpenVariant = this.appOpenVariant;
      String appOpenUserType = this.appOpenUserType;
      // Output order is banner, interstitial, video, app-open, not field order; a null user type
      // prints as the text "null", e.g. "bannerVariant: 2, bannerUserType: null, ...".
      return new StringBuilder("bannerVariant: ").append(bannerVariant).append(", bannerUserType: ").append(bannerUserType).append(", interstitialVariant: ").append(interstitialVariant).append(", interstitialUserType: ").append(interstitialUserType).append(", videoVariant: ").append(videoVariant).append(", videoUserType: ").append(videoUserType).append(", appOpenVariant: ").append(appOpenVariant).append(", appOpenUserType: ").append(appOpenUserType).toString();
   }
}
