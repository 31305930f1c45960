package consent

/** The outcome a consent request or dialog hands back; subclasses carry success or failure. */
abstract class ConsentResult
