package shared

/** The cache [app.utils.AppHelpers.stateCache] keeps once set; no caller reads a member yet. */
class StateCache
