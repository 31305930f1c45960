/*
 * Two mutable raw lists, for request and response handlers, plus an enabled flag that starts as
 * true.
 */
package app.ktor.plugins;

import java.util.ArrayList;

import org.jetbrains.annotations.NotNull;

public final class HandlerLists {
    @NotNull
    public final ArrayList requestHandlers = new ArrayList();
    @NotNull
    public final ArrayList responseHandlers = new ArrayList();
    public boolean enabled = true;
}
