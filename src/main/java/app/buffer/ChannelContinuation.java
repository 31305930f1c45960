/*
 * Suspension frame for JsonTreeReader.readObject. Between steps it saves the current key, the
 * LinkedHashMap of entries read so far, a reader and the recursion scope. On resume it stores the
 * input, sets the top bit of its label, and re-enters readObject with this frame through
 * PrivateCall.
 */
package app.buffer;

import app.coroutine.ContinuationImpl;
import app.coroutine.PrivateCall;

import java.util.LinkedHashMap;

import kotlin.DeepRecursiveScope;
import kotlinx.serialization.json.internal.JsonTreeReader;

import kotlin.coroutines.Continuation;

public final class ChannelContinuation extends ContinuationImpl {
    public String key;
    public LinkedHashMap entries;
    public JsonTreeReader service;
    public DeepRecursiveScope target;
    public Object input;
    public int labelBits;
    public final JsonTreeReader owner;

    public ChannelContinuation(JsonTreeReader receiver, Continuation continuation) {
        super(continuation);
        this.owner = receiver;
    }

    @Override
    public final Object invokeSuspend(Object holder) {
        this.input = holder;
        // The scope argument is passed as null here; the saved target field holds a
        // DeepRecursiveScope between steps.
        this.labelBits |= Integer.MIN_VALUE;
        // JsonTreeReader keeps readObject private (kotlinx-serialization-json 1.9.0): reached by reflection.
        return PrivateCall.invoke(JsonTreeReader.class, "readObject",
                new Class<?>[] {DeepRecursiveScope.class, Continuation.class}, this.owner, null, this);
    }
}
