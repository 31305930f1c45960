package app.bridge;

import com.draratix.android.sdk.annotation.RetainMethodSignature;

import org.jetbrains.annotations.NotNull;

public interface SdkBridgeListener {
    @RetainMethodSignature
    void initializationFailed(@NotNull String error);

    @RetainMethodSignature
    void initializationSuccessWithPlacements(@NotNull String placements, int placementCount);

    @RetainMethodSignature
    void initializeOMSDK(@NotNull String endpoint, @NotNull String cacheId, @NotNull String placement);

    @RetainMethodSignature
    void setEnableAllLogs(boolean enabled);

    @RetainMethodSignature
    void setSharingEndpoint(@NotNull String endpoint);

    @RetainMethodSignature
    void updateJavascript(@NotNull String js, int localJsVersion, int newJsVersion);

    /** Ends a wait on the scripts with the given result; called when the shared script fails to load. */
    void resumeWithResult(@NotNull InitializationResult result);
}
