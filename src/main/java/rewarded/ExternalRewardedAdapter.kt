package rewarded

/** The rewarded adapter of the external custom network that the MAX custom adapter hands out; no caller reads a member yet. */
class ExternalRewardedAdapter
