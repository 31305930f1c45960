/*
 * Bundles many small callbacks into one class: each instance stores an integer code, and the
 * accept, apply, execute, getConstructor and getScore methods switch on that code to pick which
 * static method or cast-and-call to perform. The remaining interface methods ignore the code and
 * always forward to a single fixed delegate. Because the code is final, an instance keeps one
 * behaviour for its whole lifetime. Codes a switch does not list fall to that switch's default
 * branch, so each method yields some result for any integer.
 */
package io.bidmachine.media3.exoplayer.drm;

import android.graphics.Bitmap;
import android.os.Bundle;

import io.bidmachine.media3.common.Format;
import io.bidmachine.media3.common.TrackGroup;
import io.bidmachine.media3.common.text.Cue;
import io.bidmachine.media3.common.util.Consumer;
import io.bidmachine.media3.exoplayer.analytics.PlayerId;
import io.bidmachine.media3.exoplayer.image.BitmapFactoryImageDecoder;
import io.bidmachine.media3.exoplayer.mediacodec.MediaCodecInfo;
import io.bidmachine.media3.exoplayer.mediacodec.MediaCodecUtil;
import io.bidmachine.media3.exoplayer.offline.DownloadHelper;
import io.bidmachine.media3.exoplayer.source.BundledExtractorsAdapter;
import io.bidmachine.media3.exoplayer.source.H_2;
import io.bidmachine.media3.exoplayer.source.MediaParserExtractorAdapter;
import io.bidmachine.media3.exoplayer.source.MediaPeriod;
import io.bidmachine.media3.exoplayer.source.ProgressiveMediaExtractor;
import io.bidmachine.media3.exoplayer.source.SampleQueue;
import io.bidmachine.media3.exoplayer.source.TrackGroupArray;
import io.bidmachine.media3.exoplayer.source.X_2;
import io.bidmachine.media3.exoplayer.source.chunk.ChunkExtractor;
import io.bidmachine.media3.exoplayer.source.chunk.MediaParserChunkExtractor;
import io.bidmachine.media3.exoplayer.source.g0_2;
import io.bidmachine.media3.exoplayer.trackselection.DefaultTrackSelector;
import io.bidmachine.media3.exoplayer.trackselection.TrackSelector;
import io.bidmachine.media3.extractor.DefaultExtractorsFactory;
import io.bidmachine.media3.extractor.DefaultExtractorsFactory$ExtensionLoader$ConstructorSupplier;
import io.bidmachine.media3.extractor.Extractor;
import io.bidmachine.media3.extractor.TrackOutput;
import io.bidmachine.media3.extractor.metadata.id3.Id3Decoder;
import io.bidmachine.media3.extractor.mp3.Mp3Extractor;
import io.bidmachine.media3.extractor.text.CuesWithTiming;
import io.bidmachine.media3.extractor.text.CuesWithTimingSubtitle;
import io.bidmachine.util.Executable;

import java.lang.reflect.Constructor;
import java.util.List;

public final class b implements Consumer, DrmSessionManager.DrmSessionReference, com.google.common.base.Function, BitmapFactoryImageDecoder.BitmapDecoder, io.bidmachine.media3.exoplayer.mediacodec.v_2, TrackSelector.InvalidationListener, ProgressiveMediaExtractor.Factory, ChunkExtractor.Factory, DefaultExtractorsFactory$ExtensionLoader$ConstructorSupplier, Id3Decoder.FramePredicate, Executable {

    // Selects which of the shared interface implementations this instance performs.
    public final int typeSwitch;

    @Override
    public ProgressiveMediaExtractor createProgressiveMediaExtractor(PlayerId playerId) {
        // Ignores typeSwitch and hands playerId straight to MediaParserExtractorAdapter.a.
        return MediaParserExtractorAdapter.a(playerId);
    }

    @Override
    public ChunkExtractor createProgressiveMediaExtractor(int primaryTrackType, Format representationFormat, boolean enableEventMessageTrack, List<Format> closedCaptionFormats, TrackOutput playerEmsgTrackOutput, PlayerId playerId) {
        // Ignores typeSwitch and passes all six arguments, in the same order, to
        // MediaParserChunkExtractor.a.
        return MediaParserChunkExtractor.a(primaryTrackType, representationFormat, enableEventMessageTrack, closedCaptionFormats, playerEmsgTrackOutput, playerId);
    }

    /**
     * The code passed here is the only state an instance carries, and every switching method reads
     * it on each call.
     */
    public b(int i) {
        this.typeSwitch = i;
    }

    @Override
    public void accept(Object object) {
        // Codes 0, 1 and 2 cast the argument to an EventDispatcher and report restored, removed or
        // loaded keys. Code 12 hands it to SampleQueue.a. Any other code goes to g0_2.a. A wrongly
        // typed argument fails at the cast with ClassCastException.
        switch (typeSwitch) {
            case 0:
                ((DrmSessionEventListener.EventDispatcher) object).drmKeysRestored();
                return;
            case 1:
                ((DrmSessionEventListener.EventDispatcher) object).drmKeysRemoved();
                return;
            case 2:
                ((DrmSessionEventListener.EventDispatcher) object).drmKeysLoaded();
                return;
            case 12:
                SampleQueue.a((X_2) object);
                return;
            default:
                g0_2.a(object);
        }
    }

    @Override
    public Object apply(Object object) {
        // Several codes form inverse pairs. For example, 14 builds a TrackGroup from a Bundle and
        // 15 turns one back into a Bundle. Codes 20 and 18 do the same for TrackGroupArray, and 21
        // and 19 for SelectionOverride. Any unlisted code, 0 among them, converts a CuesWithTiming
        // via CuesWithTimingSubtitle.a.
        switch (this.typeSwitch) {
            case 4:
                return io.bidmachine.media3.exoplayer.hls.l_2.a((io.bidmachine.media3.exoplayer.hls.s_2) object);
            case 9:
                return BundledExtractorsAdapter.a((Extractor) object);
            case 11:
                return H_2.a((MediaPeriod) object);
            case 14:
                return TrackGroup.fromBundle((Bundle) object);
            case 15:
                return ((TrackGroup) object).toBundle();
            case 16:
                return TrackGroupArray.a((TrackGroup) object);
            case 18:
                return ((TrackGroupArray) object).toBundle();
            case 19:
                return ((DefaultTrackSelector.SelectionOverride) object).toBundle();
            case 20:
                return TrackGroupArray.fromBundle((Bundle) object);
            case 21:
                return DefaultTrackSelector.SelectionOverride.fromBundle((Bundle) object);
            case 25:
                return ((Cue) object).toSerializableBundle();
            default:
                return CuesWithTimingSubtitle.a((CuesWithTiming) object);
        }
    }

    @Override
    public Bitmap decode(byte[] bArr, int i) {
        // The parameters are reordered: the int goes first and the byte array second.
        return BitmapFactoryImageDecoder.Factory.a(i, bArr);
    }

    @Override
    public boolean evaluate(int i, int i2, int i3, int i4, int i5) {
        // Forwards all five header integers unchanged to Mp3Extractor.b.
        return Mp3Extractor.b(i, i2, i3, i4, i5);
    }

    @Override
    public void execute(Object object) {
        // Code 27 pauses, code 28 calls m, and every other code treats the argument as an h and
        // calls b.
        switch (typeSwitch) {
            case 27:
                ((io.bidmachine.rendering.internal.r_2) object).pause();
                return;
            case 28:
                ((io.bidmachine.rendering.internal.r_2) object).m();
                return;
            default:
                ((io.bidmachine.rendering.internal.h) object).b();
        }
    }

    @Override
    public Constructor getConstructor() {
        // Code 22 takes DefaultExtractorsFactory.c; every other code takes
        // DefaultExtractorsFactory.b.
        switch (typeSwitch){
            case 22:
                return DefaultExtractorsFactory.c();
            default:
                return DefaultExtractorsFactory.b();
        }
    }

    @Override
    public int getScore(Object object) {

        int i = typeSwitch;
        MediaCodecInfo info = (MediaCodecInfo) object;
        // Only code 6 scores with MediaCodecUtil.c. Code 7, for instance, falls here and uses
        // MediaCodecUtil.a.
        if (i != 6) {
            return MediaCodecUtil.a(info);
        }
        return MediaCodecUtil.c(info);
    }

    @Override
    public void onTrackSelectionsInvalidated() {
        // Ignores typeSwitch and calls the static DownloadHelper.d with no instance state.
        DownloadHelper.d();
    }

    @Override
    public void release() {
        // Ignores typeSwitch and calls the static DrmSessionReference.a.
        DrmSessionManager.DrmSessionReference.a();
    }
}
