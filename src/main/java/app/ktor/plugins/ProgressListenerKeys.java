/*
 * Two static AttributeKeys, one for upload and one for download progress listeners, each created
 * once at class initialization.
 */
package app.ktor.plugins;

import io.ktor.util.AttributeKey;

import org.jetbrains.annotations.NotNull;

public abstract class ProgressListenerKeys {
    @NotNull
    public static final AttributeKey uploadProgressKey;
    @NotNull
    public static final AttributeKey downloadProgressKey;

    static {
        uploadProgressKey = new AttributeKey("UploadProgressListenerAttributeKey");
        downloadProgressKey = new AttributeKey("DownloadProgressListenerAttributeKey");
    }
}
