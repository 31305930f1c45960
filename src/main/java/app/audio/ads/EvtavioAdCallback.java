package app.audio.ads;

import com.evtavio.sdk.interfaces.managers.IEvtavioCallback;

/**
 * Evtavio ad event callback
 */
public final class EvtavioAdCallback implements IEvtavioCallback {
}
