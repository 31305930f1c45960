package i1;

import com.google.firebase.crashlytics.internal.model.StaticSessionData;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

import crashlytics.DeferredNativeSessions;

/**
 * The open-session step DeferredNativeSessions hands to its provider: once the native sessions are
 * there, the session is opened on them with the arguments kept here. Kind 3 is the only kind built.
 */
public final class f implements Deferred.DeferredHandler {
    public final String sessionId;
    public final String source;
    public final long timestamp;
    public final StaticSessionData sessionData;
    public final int kind;

    public f(String sessionId, String source, long timestamp, StaticSessionData sessionData, int kind) {
        this.sessionId = sessionId;
        this.source = source;
        this.timestamp = timestamp;
        this.sessionData = sessionData;
        this.kind = kind;
    }

    @Override
    public void handle(Provider provider) {
        ((DeferredNativeSessions) provider.get()).openSession(sessionId, source, timestamp, sessionData);
    }
}
