package consent

/** No migration step leads from one stored version to the next. */
class MigrationException(fromVersion: Int, toVersion: Int) :
    Exception("No migration from storage version $fromVersion to $toVersion")
