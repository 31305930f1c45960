package shared

/** The state [app.utils.AppHelpers.stateHolder] keeps once set; no caller reads a member yet. */
class StateHolder
