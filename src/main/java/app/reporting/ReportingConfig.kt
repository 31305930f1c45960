package app.reporting

/** The reporting runtime, which the banner load checks is in place before it reports a request. */
class ReportingConfig
