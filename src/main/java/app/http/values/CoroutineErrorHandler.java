/*
 * Serves as a coroutine context element under the key given to its constructor; placed in a
 * coroutine context, it takes the place of default handling for uncaught exceptions.
 */
package app.http.values;

import app.context2.AbstractContextElement;

import kotlinx.coroutines.CoroutineExceptionHandler;

// Ignores every exception handed to it.
public final class CoroutineErrorHandler extends AbstractContextElement implements CoroutineExceptionHandler {

	@Override
	public final void handleException(kotlin.coroutines.CoroutineContext context, Throwable th) {
	}

	public CoroutineErrorHandler(kotlin.coroutines.CoroutineContext.Key<?> key) {
		super(key);
	}
}
