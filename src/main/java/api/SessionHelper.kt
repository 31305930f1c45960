package api

/** The session helper AppUtils.createSessionHelper gives for session type 1. */
class SessionHelper
