/*
 * Static one-line wrappers around platform builder calls for HTTP requests, the Topics API and
 * activity transitions, so callers reach these platform APIs through one class.
 */
package ad.overlay;

import android.adservices.topics.GetTopicsRequest;
import android.net.http.UploadDataProvider;
import android.net.http.UploadDataSink;
import android.net.http.UrlRequest;

import androidx.appcompat.app.AppCompatActivity;

import java.util.concurrent.Executor;

public abstract class WebRequestHelper {
    public static void setUserAgent(UrlRequest.Builder builder, String str) {
        builder.addHeader("User-Agent", str);
    }

    public static void setHttpMethod(UrlRequest.Builder builder, String str) {
        builder.setHttpMethod(str);
    }

    public static UrlRequest.Builder enableDirectExecutor(UrlRequest.Builder builder) {
        // Allowing the direct executor lets request callbacks run on the network thread instead of
        // being handed to another executor.
        return builder.setDirectExecutorAllowed(true);
    }

    public static void setTopicsSdkName(GetTopicsRequest.Builder builder) {
        builder.setAdsSdkName("com.fyber.inneractive.sdk");
    }

    public static void completeUploadRead(UploadDataSink uploadDataSink) {
        // false tells the sink this read is not the final chunk, the value the platform requires
        // for uploads of known length.
        uploadDataSink.onReadSucceeded(false);
    }

    public static void setUploadProvider(UrlRequest.Builder builder, UploadDataProvider uploadDataProvider, Executor executor) {
        builder.setUploadDataProvider(uploadDataProvider, executor);
    }

    public static void setRangeHeader(UrlRequest.Builder builder, String str) {
        // The value is used as given, for example "bytes=0-1023" for the first 1024 bytes.
        builder.addHeader("Range", str);
    }

    public static void addHeader(UrlRequest.Builder builder, String str, String str2) {
        builder.addHeader(str, str2);
    }

    public static void disableActivityTransition(AppCompatActivity appCompatActivity) {
        // Type 0 is the open transition, and both animation ids 0 mean no animation.
        appCompatActivity.overrideActivityTransition(0, 0, 0);
    }
}
