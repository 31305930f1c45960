package consent

/** The CMP is ready: [value] is its instance. */
class ConsentSuccess(val value: ConsentSdkApi) : ConsentResult()

/** The CMP is not ready or failed to start: [error] says why. */
class ConsentFailure(val error: Throwable) : ConsentResult()
