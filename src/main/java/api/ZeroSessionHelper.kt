package api

/** The session helper AppUtils.createSessionHelper gives for every type but 1. */
class ZeroSessionHelper(val kind: Int)
