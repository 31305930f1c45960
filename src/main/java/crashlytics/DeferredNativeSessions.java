/*
 * Lets callers ask about native sessions before the deferred native component has arrived. Queries
 * read sessionRef: while it is empty they answer with NO_OP_SESSION or false, and otherwise they
 * forward to the object it holds. openSession does not touch sessionRef; it queues the request on
 * the provider so it runs once the component is available.
 */
package crashlytics;

import android.util.Log;

import i1.f;

import java.util.concurrent.atomic.AtomicReference;

import com.google.firebase.inject.Deferred;

import com.google.firebase.crashlytics.internal.model.StaticSessionData;

public final class DeferredNativeSessions {
    public final Deferred provider;
    /**
     * A shared placeholder that getSession returns while nothing is available, so callers never
     * receive null.
     */
    public static final SessionFiles NO_OP_SESSION = new SessionFiles();
    public final AtomicReference sessionRef = new AtomicReference(null);

    public DeferredNativeSessions(Deferred provider) {
        this.provider = provider;
        provider.whenAvailable(new net.pubnative.lite.sdk.a_2(this, 11));
    }

    /**
     * Reads the reference once, so a concurrent set cannot change the target between the null
     * check and the call.
     */
    public final SessionFiles getSession(String sessionId) {
        DeferredNativeSessions deferredNativeSessions = (DeferredNativeSessions) this.sessionRef.get();
        return deferredNativeSessions == null ? NO_OP_SESSION : deferredNativeSessions.getSession(sessionId);
    }

    public final boolean hasOpenSession() {
        DeferredNativeSessions deferredNativeSessions = (DeferredNativeSessions) this.sessionRef.get();
        return deferredNativeSessions != null && deferredNativeSessions.hasOpenSession();
    }

    public final boolean hasSession(String sessionId) {
        DeferredNativeSessions deferredNativeSessions = (DeferredNativeSessions) this.sessionRef.get();
        return deferredNativeSessions != null && deferredNativeSessions.hasSession(sessionId);
    }

    public final void openSession(String sessionId, String source, long timestamp, StaticSessionData sessionData) {
        String message = androidx.compose.runtime.a_2.C("Deferring native open session: ", sessionId);
        // Level 2 is Log.VERBOSE. The message is always built but is only written when verbose
        // logging is enabled for this tag.
        if (Log.isLoggable("FirebaseCrashlytics", 2)) {
            Log.v("FirebaseCrashlytics", message, null);
        }
        this.provider.whenAvailable(new f(sessionId, source, timestamp, sessionData, 3));
    }
}
