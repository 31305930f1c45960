package stream.copy

import app.http4.Body

/** A body with no content at all. */
abstract class EmptyBody : Body()
