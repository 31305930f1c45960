package app.buffer;

import app.coroutine.ContinuationImpl;

import java.util.LinkedHashMap;

import core.SendChannel;

import kotlin.coroutines.Continuation;

/**
 * key, entries, service and target are kept here between runs of receive. input takes each resumed
 * value.
 */
public final class ChannelContinuation extends ContinuationImpl {
    public String key;
    public LinkedHashMap entries;
    public ChannelService service;
    public SendChannel target;
    public Object input;
    public int labelBits;
    public final ChannelService owner;

    public ChannelContinuation(ChannelService receiver, Continuation continuation) {
        super(continuation);
        this.owner = receiver;
    }

    @Override
    public final Object invokeSuspend(Object holder) {
        this.input = holder;
        // Only the sign bit is set. A labelBits of 1 becomes 0x80000001.
        this.labelBits |= Integer.MIN_VALUE;
        return ChannelService.receive(this.owner, null, this);
    }
}
