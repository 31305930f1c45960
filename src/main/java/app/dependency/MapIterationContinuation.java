/*
 * Holds the resumable frame of the suspending getRegisteredSubscribers call on
 * FirebaseSessionsDependencies. Its fields keep that call's locals alive while it is suspended:
 * the lock, the map and its iteration position, the current key and value, and the map being
 * built. invokeSuspend feeds the resumed result back into that same call.
 */
package app.dependency;

import java.util.Iterator;
import java.util.Map;

import com.google.firebase.sessions.api.FirebaseSessionsDependencies;
import com.google.firebase.sessions.api.SessionSubscriber;
import kotlinx.coroutines.sync.Mutex;

import kotlin.coroutines.Continuation;

public final class MapIterationContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public int stateFlags;
    public final FirebaseSessionsDependencies owner;
    public Mutex controller;
    public Iterator iterator;
    public Map map;
    public SessionSubscriber.Name key;
    public Map resultMap;
    public Object value;
    public Object result;

    public MapIterationContinuation(FirebaseSessionsDependencies owner, Continuation continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Setting the sign bit marks this frame as resumed, so the callee continues from its saved
        // state instead of starting over.
        this.stateFlags |= Integer.MIN_VALUE;
        return this.owner.getRegisteredSubscribers$com_google_firebase_firebase_sessions(this);
    }
}
