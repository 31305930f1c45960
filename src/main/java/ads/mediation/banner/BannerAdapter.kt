package ads.mediation.banner

/** The banner adapter of the external custom network that the MAX custom adapter hands out; no caller reads a member yet. */
class BannerAdapter
