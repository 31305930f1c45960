package app.buffer;

import app.coroutine.ContinuationImpl;

import java.util.LinkedHashMap;

import kotlin.DeepRecursiveScope;
import kotlinx.serialization.json.internal.JsonTreeReader;

import kotlin.coroutines.Continuation;

/**
 * key, entries, service and target are kept here between runs of receive. input takes each resumed
 * value.
 */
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
        // Only the sign bit is set. A labelBits of 1 becomes 0x80000001.
        this.labelBits |= Integer.MIN_VALUE;
        // JsonTreeReader keeps readObject private (kotlinx-serialization-json 1.9.0): reached by reflection.
        try {
            java.lang.reflect.Method method = JsonTreeReader.class.getDeclaredMethod("readObject", DeepRecursiveScope.class, Continuation.class);
            method.setAccessible(true);
            return method.invoke(this.owner, null, this);
        } catch (java.lang.reflect.InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException) throw (RuntimeException) e.getCause();
            if (e.getCause() instanceof Error) throw (Error) e.getCause();
            throw new IllegalStateException(e.getCause());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
