/*
 * Packs a call target and two arguments with an integer opcode into one Runnable, so many deferred
 * calls across WebView, Vungle download and load, APS reporting, ad-network and media3 player code
 * can share a single class. The constructors only store fields, and all the work happens in run.
 * There, a switch on the opcode casts the three stored objects to the types that opcode expects
 * and hands them to one static helper or sender. The fields are final, so a given instance always
 * performs the same call each time it runs.
 */
package com.unity3d.services.core.webview;

import media.AdLogger;
import media.SourceCaller;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.util.Pair;
import android.view.SurfaceView;
import android.webkit.ValueCallback;

import dispatch.BidmachineInitCallback;
import dispatch.BrowserPresenter;
import dispatch.TaskHost;

import com.vungle.ads.AnalyticsClient;
import com.vungle.ads.internal.downloader.AssetDownloadListener;
import com.vungle.ads.internal.downloader.AssetDownloader;
import com.vungle.ads.internal.downloader.DownloadRequest;
import com.vungle.ads.internal.load.BaseAdLoader;
import com.vungle.ads.internal.load.BaseAdLoader$assetDownloadListener$1;
import com.vungle.ads.internal.load.DefaultAdLoader;
import com.vungle.ads.internal.load.DefaultAdLoader$fetchAdMetadata$1;
import com.vungle.ads.internal.model.Placement;
import com.vungle.ads.internal.network.Response;
import com.vungle.ads.internal.protos.Sdk;
import com.vungle.ads.internal.ui.VungleWebClient;
import com.vungle.ads.internal.util.LogEntry;

import reporting.ApsSender;

import records.SuccessResult;
import records.PayloadBuilder;
import records.ErrorLogLambda;
import records.UpgradeContinuation;
import records.CrashesData;
import records.TimedRecord;

import versions.ApsTaskVersion;

import adapter.ApsAdapter;

import io.bidmachine.AdsFormat;
import io.bidmachine.ads.networks.gam.InternalGAMAd;
import io.bidmachine.ads.networks.gam.InternalGAMFullscreenAd;
import io.bidmachine.ads.networks.gam.InternalGAMFullscreenAdPresentListener;
import io.bidmachine.ads.networks.gam.InternalLoadListener;
import io.bidmachine.ads.networks.gam.n_2;
import io.bidmachine.ads.networks.gam_dynamic.InternalAd;
import io.bidmachine.ads.networks.gam_dynamic.InternalFullscreenAd;
import io.bidmachine.ads.networks.gam_dynamic.InternalFullscreenAdPresentListener;
import io.bidmachine.media3.common.Format;
import player.Timeline;
import io.bidmachine.media3.common.VideoFrameProcessingException;
import io.bidmachine.media3.common.VideoSize;
import io.bidmachine.media3.common.util.Util;
import io.bidmachine.media3.exoplayer.DecoderReuseEvaluation;
import io.bidmachine.media3.exoplayer.a0;
import io.bidmachine.media3.exoplayer.audio.AudioRendererEventListener;
import io.bidmachine.media3.exoplayer.drm.DrmSessionEventListener;
import io.bidmachine.media3.exoplayer.g0_2;
import io.bidmachine.media3.exoplayer.source.MediaLoadData;
import io.bidmachine.media3.exoplayer.source.MediaSource;
import io.bidmachine.media3.exoplayer.source.MediaSourceEventListener;
import io.bidmachine.media3.exoplayer.source.ads.ServerSideAdInsertionMediaSource;
import io.bidmachine.media3.exoplayer.video.VideoRendererEventListener;
import io.bidmachine.media3.exoplayer.video.VideoSink;
import io.bidmachine.media3.ui.O_2;
import io.bidmachine.rendering.measurer.BaseCompositeMeasurer;

import java.io.IOException;

import player.ApsBridge;

import compliance.ComplianceWrapper;

import player.AnalyticsBus;


/**
 * Runnable that forwards its target and two arguments to one of several callbacks, selected by the opcode.
 */
public final class DispatchRunnable implements Runnable {
    /**
     * Selects the branch in run. Values 0 through 28 each have their own case, and any other
     * value, including negatives, falls to the default measurer branch.
     */
    public final int opcode;
    /**
     * First argument for the selected call, whose expected type depends on the opcode: a String
     * for opcodes 0, 1 and 5, or a Format for 10, 20 and 27.
     */
    public final Object firstArg;
    /**
     * Second argument. For opcode 16 it is passed on as a plain Object without a cast, while every
     * other branch casts it.
     */
    public final Object secondArg;
    /**
     * Object the call acts on. It is passed first to the helper in every branch except 7 to 10,
     * where it is the sender or adapter whose members are used directly.
     */
    public final Object target;

    /**
     * Fixed to opcode 5, this stores the string as firstArg and the WebView as secondArg, which is
     * the layout case 5 reads. Building the same call through the general constructor would need
     * that order too.
     */
    public DispatchRunnable(VungleWebClient vungleWebClient, android.webkit.WebView webView, String str) {
        this.opcode = 5;
        this.target = vungleWebClient;
        this.secondArg = webView;
        this.firstArg = str;
    }

    /**
     * Parameters arrive as target, first argument, second argument, then opcode. Callers must pass
     * argument types that match the chosen opcode, since nothing is checked until run casts them,
     * and a mismatch throws ClassCastException there.
     */
    public DispatchRunnable(Object obj, Object obj2, Object obj3, int i) {
        this.opcode = i;
        this.target = obj;
        this.firstArg = obj2;
        this.secondArg = obj3;
    }

    /**
     * Each branch returns right after its single call, so no case falls through to the next.
     * Casting a null field succeeds, so null arguments reach the helper unchanged.
     */
    @Override
    public final void run() {
        switch (this.opcode) {
            case 0:
                String str = (String) this.firstArg;
                ValueCallback valueCallback = (ValueCallback) this.secondArg;
                // WebView in this branch is the class from this package, not
                // android.webkit.WebView, which the other branches name in full.
                WebView.a((WebView) this.target, str, valueCallback);
                return;
            case 1:
                String str2 = (String) this.firstArg;
                LogEntry logEntry = (LogEntry) this.secondArg;
                // Here the target is an SDK error reason value rather than an owning object,
                // passed first along with the message string and the log entry.
                AnalyticsClient.c((Sdk.SDKError.Reason) this.target, str2, logEntry);
                return;
            case 2:
                AssetDownloader assetDownloader = (AssetDownloader) this.firstArg;
                AssetDownloadListener assetDownloadListener = (AssetDownloadListener) this.secondArg;
                // The download request is the target and goes first, followed by the downloader
                // and its listener taken from the two arguments.
                AssetDownloader.a((DownloadRequest) this.target, assetDownloader, assetDownloadListener);
                return;
            case 3:
                DownloadRequest downloadRequest = (DownloadRequest) this.firstArg;
                AssetDownloadListener.DownloadError downloadError = (AssetDownloadListener.DownloadError) this.secondArg;
                BaseAdLoader$assetDownloadListener$1.b((BaseAdLoader) this.target, downloadRequest, downloadError);
                return;
            case 4:
                Placement placement = (Placement) this.firstArg;
                Response response = (Response) this.secondArg;
                DefaultAdLoader$fetchAdMetadata$1.b((DefaultAdLoader) this.target, placement, response);
                return;
            case 5:
                android.webkit.WebView webView = (android.webkit.WebView) this.secondArg;
                String str3 = (String) this.firstArg;
                // The helper takes the WebView before the string, so secondArg is passed ahead of
                // firstArg.
                VungleWebClient.d((VungleWebClient) this.target, webView, str3);
                return;
            case 6:
                Handler handler = (Handler) this.firstArg;
                android.webkit.WebView webView2 = (android.webkit.WebView) this.secondArg;
                // Opcode 6 shares the VungleWebClient target with opcode 5 but carries a Handler
                // instead of a string, and calls c rather than d.
                VungleWebClient.c((VungleWebClient) this.target, handler, webView2);
                return;
            case 7:
                // Opcodes 7, 8 and 9 share one pattern: start a fresh payload builder, set exactly
                // one field from firstArg, and send it with the CrashesData in secondArg. Only the
                // setter differs, so a new record type would need its own opcode and setter.
                ApsSender apsSender = (ApsSender) this.target;
                PayloadBuilder builder = ErrorLogLambda.newBuilder();
                TimedRecord timedRecord = (TimedRecord) this.firstArg;
                builder.setTimedRecord(timedRecord);
                apsSender.send(builder, (CrashesData) this.secondArg);
                return;
            case 8:
                ApsSender apsSender2 = (ApsSender) this.target;
                PayloadBuilder builder2 = ErrorLogLambda.newBuilder();
                UpgradeContinuation upgradeContinuation = (UpgradeContinuation) this.firstArg;
                builder2.setUpgradeContinuation(upgradeContinuation);
                apsSender2.send(builder2, (CrashesData) this.secondArg);
                return;
            case 9:
                ApsSender apsSender3 = (ApsSender) this.target;
                PayloadBuilder builder3 = ErrorLogLambda.newBuilder();
                SuccessResult successResult = (SuccessResult) this.firstArg;
                builder3.setSuccessResult(successResult);
                apsSender3.send(builder3, (CrashesData) this.secondArg);
                return;
            case 10:
                ApsAdapter apsAdapter = (ApsAdapter) this.target;
                int version = ApsTaskVersion.value;
                ApsBridge apsBridge = apsAdapter.listener.bridge;
                // The Format is stored on the bridge as its video format, and that same object
                // goes into the posted wrapper, so the stored value and the event carry the same
                // Format.
                Format chartboostAdapter = apsBridge.videoFormat = (Format) this.firstArg;
                AnalyticsBus adController2 = apsBridge.eventBus;
                // An event is created from the bus first, then posted with code 1017 together with
                // a wrapper holding that event, the Format and the DecoderReuseEvaluation.
                AnalyticsBus.EventTime event = adController2.createEvent();
                adController2.post(event, 1017, new ComplianceWrapper(event, chartboostAdapter, (DecoderReuseEvaluation) this.secondArg));
                return;
            case 11:
                n_2 adUnit = (n_2) this.firstArg;
                AdsFormat adsFormat = (AdsFormat) this.secondArg;
                // The helper receives the AdsFormat before the ad unit, the reverse of the field
                // order.
                io.bidmachine.ads.networks.gam.l_2.a((io.bidmachine.ads.networks.gam.l_2) this.target, adsFormat, adUnit);
                return;
            case 12:
                Context context = (Context) this.firstArg;
                InternalLoadListener internalLoadListener = (InternalLoadListener) this.secondArg;
                // Opcodes 12 and 14 load through a Context and a load listener, while 13 and 15
                // present through an Activity and a present listener. They are split between the
                // gam and gam_dynamic packages, whose same-named listener types are distinct,
                // which is why opcode 14 casts to the fully qualified type.
                InternalGAMAd.b((InternalGAMAd) this.target, context, internalLoadListener);
                return;
            case 13:
                Activity activity = (Activity) this.firstArg;
                InternalGAMFullscreenAdPresentListener gamPresentListener = (InternalGAMFullscreenAdPresentListener) this.secondArg;
                InternalGAMFullscreenAd.h((InternalGAMFullscreenAd) this.target, activity, gamPresentListener);
                return;
            case 14:
                Context context2 = (Context) this.firstArg;
                io.bidmachine.ads.networks.gam_dynamic.InternalLoadListener dynamicLoadListener = (io.bidmachine.ads.networks.gam_dynamic.InternalLoadListener) this.secondArg;
                InternalAd.e((InternalAd) this.target, context2, dynamicLoadListener);
                return;
            case 15:
                Activity activity2 = (Activity) this.firstArg;
                InternalFullscreenAdPresentListener presentListener = (InternalFullscreenAdPresentListener) this.secondArg;
                InternalFullscreenAd.i((InternalFullscreenAd) this.target, activity2, presentListener);
                return;
            case 16:
                Runnable runnable = (Runnable) this.firstArg;
                // secondArg is handed over uncast, so any object type is accepted here.
                Util.e((TaskHost) this.target, runnable, this.secondArg);
                return;
            case 17:
                TaskHost taskHost = (TaskHost) this.firstArg;
                BidmachineInitCallback bidmachineInitCallback = (BidmachineInitCallback) this.secondArg;
                // For opcode 17 the TaskHost is an argument and the target is a BrowserPresenter,
                // the reverse of opcode 16, where the TaskHost is the target.
                Util.d((BrowserPresenter) this.target, taskHost, bidmachineInitCallback);
                return;
            case 18:
                AdLogger adLogger = (AdLogger) this.firstArg;
                MediaSource.MediaPeriodId mediaPeriodId = (MediaSource.MediaPeriodId) this.secondArg;
                a0.a((a0) this.target, adLogger, mediaPeriodId);
                return;
            case 19:
                Pair pair = (Pair) this.firstArg;
                Exception exception = (Exception) this.secondArg;
                // The pair and the exception go to g0_2's static b with the target first, like the
                // a0 call in opcode 18.
                g0_2.b((g0_2) this.target, pair, exception);
                return;
            case 20:
                Format format = (Format) this.firstArg;
                DecoderReuseEvaluation decoderReuseEvaluation = (DecoderReuseEvaluation) this.secondArg;
                // Opcodes 20 and 27 carry the same Format and DecoderReuseEvaluation pair, but
                // opcode 20 goes to the audio dispatcher and 27 to the video dispatcher.
                AudioRendererEventListener.EventDispatcher.c((AudioRendererEventListener.EventDispatcher) this.target, format, decoderReuseEvaluation);
                return;
            case 21:
                DrmSessionEventListener drmSessionEventListener = (DrmSessionEventListener) this.firstArg;
                Exception exception2 = (Exception) this.secondArg;
                // Opcodes 21 and 22 pass the listener as the first argument and the event data or
                // exception second, with the dispatcher as the target.
                DrmSessionEventListener.EventDispatcher.c((DrmSessionEventListener.EventDispatcher) this.target, drmSessionEventListener, exception2);
                return;
            case 22:
                MediaSourceEventListener mediaSourceEventListener = (MediaSourceEventListener) this.firstArg;
                MediaLoadData mediaLoadData = (MediaLoadData) this.secondArg;
                MediaSourceEventListener.EventDispatcher.d((MediaSourceEventListener.EventDispatcher) this.target, mediaSourceEventListener, mediaLoadData);
                return;
            case 23:
                MediaSource.MediaPeriodId mediaPeriodId2 = (MediaSource.MediaPeriodId) this.firstArg;
                IOException ioException = (IOException) this.secondArg;
                // The media period id and the IOException are handed to c_2's static b in field
                // order, after the target.
                io.bidmachine.media3.exoplayer.source.ads.c_2.b((io.bidmachine.media3.exoplayer.source.ads.c_2) this.target, mediaPeriodId2, ioException);
                return;
            case 24:
                SourceCaller sourceCaller = (SourceCaller) this.firstArg;
                Timeline timeline = (Timeline) this.secondArg;
                // The source caller and the timeline go to the ad-insertion media source's static
                // a, with the source itself as the first parameter.
                ServerSideAdInsertionMediaSource.a((ServerSideAdInsertionMediaSource) this.target, sourceCaller, timeline);
                return;
            case 25:
                VideoSink.Listener listener = (VideoSink.Listener) this.firstArg;
                VideoSize videoSize = (VideoSize) this.secondArg;
                // Opcodes 25 and 26 both target a g_2 with a VideoSink.Listener. Opcode 25 passes
                // a VideoSize to a, and 26 passes a VideoFrameProcessingException to c.
                io.bidmachine.media3.exoplayer.video.g_2.a((io.bidmachine.media3.exoplayer.video.g_2) this.target, listener, videoSize);
                return;
            case 26:
                VideoSink.Listener listener2 = (VideoSink.Listener) this.firstArg;
                VideoFrameProcessingException videoFrameProcessingException = (VideoFrameProcessingException) this.secondArg;
                io.bidmachine.media3.exoplayer.video.g_2.c((io.bidmachine.media3.exoplayer.video.g_2) this.target, listener2, videoFrameProcessingException);
                return;
            case 27:
                Format format2 = (Format) this.firstArg;
                DecoderReuseEvaluation decoderReuseEvaluation2 = (DecoderReuseEvaluation) this.secondArg;
                VideoRendererEventListener.EventDispatcher.b((VideoRendererEventListener.EventDispatcher) this.target, format2, decoderReuseEvaluation2);
                return;
            case 28:
                SurfaceView surfaceView = (SurfaceView) this.firstArg;
                Runnable runnable2 = (Runnable) this.secondArg;
                // The SurfaceView and the Runnable are passed in field order to O_2's static b,
                // after the target.
                O_2.b((O_2) this.target, surfaceView, runnable2);
                return;
            // Reached by every opcode outside 0 to 28, so an unknown opcode is not ignored: its
            // arguments are cast to a Handler and a Runnable and passed to the measurer.
            default:
                Handler handler2 = (Handler) this.firstArg;
                Runnable runnable3 = (Runnable) this.secondArg;
                BaseCompositeMeasurer.a((BaseCompositeMeasurer) this.target, handler2, runnable3);
                return;
        }
    }
}
