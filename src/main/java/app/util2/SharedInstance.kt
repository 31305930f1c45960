package app.util2

/** The instance [CommonUtils.instance] holds once set up; no caller reads a member yet. */
class SharedInstance
