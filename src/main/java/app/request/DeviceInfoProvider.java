/*
 * Re-declares every method it exposes from BaseDeviceInfoProvider, adding @RetainMethodSignature
 * to each and a nullness annotation to each String result. Implementers and callers can then see
 * which values may be null and which calls throw checked exceptions.
 */
package app.request;

import android.content.pm.PackageManager;

import com.draratix.android.sdk.annotation.RetainMethodSignature;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;

public interface DeviceInfoProvider extends BaseDeviceInfoProvider {
    /**
     * May return null, so callers must handle a missing persistent ID.
     */
    @Override
    @RetainMethodSignature
    @Nullable
    String getPersistentID();

    @Override
    @RetainMethodSignature
    @NotNull
    String getBundleID();

    /**
     * Declares PackageManager.NameNotFoundException, a checked exception that callers must catch
     * or rethrow.
     */
    @Override
    @RetainMethodSignature
    @NotNull
    String getBundleVersion() throws PackageManager.NameNotFoundException;

    @Override
    @RetainMethodSignature
    boolean getIsAgeRestrictedUser();

    @Override
    @RetainMethodSignature
    boolean isTestModeEnabled();

    @Override
    @RetainMethodSignature
    boolean getClearTextPermitted();

    /**
     * Nullable, so the caller must handle a missing value.
     */
    @Override
    @RetainMethodSignature
    @Nullable
    String getGAID();

    @Override
    @RetainMethodSignature
    boolean getAdIdOptedOut();

    @Override
    @RetainMethodSignature
    boolean getIsLowPowerEnabled();

    @Override
    @RetainMethodSignature
    @NotNull
    String getAndroidId();

    /**
     * Declares the checked JSONException, as do getScreenSize, getCarriers, getMediationParams and
     * getUnityParams, so each call site must handle it.
     */
    @Override
    @RetainMethodSignature
    @NotNull
    String getMaxFrameSize() throws JSONException;

    @Override
    @RetainMethodSignature
    float getPxRatio();

    @Override
    @RetainMethodSignature
    @NotNull
    String getScreenSize() throws JSONException;

    @Override
    @RetainMethodSignature
    int getDeviceHeight();

    @Override
    @RetainMethodSignature
    int getDeviceWidth();

    @Override
    @RetainMethodSignature
    @NotNull
    String getCarriers() throws JSONException;

    @Override
    @RetainMethodSignature
    @NotNull
    String getConnectionType();

    @Override
    @RetainMethodSignature
    @NotNull
    String getPermissions();

    @Override
    @RetainMethodSignature
    @NotNull
    String getUserPermissions();

    @Override
    @RetainMethodSignature
    @NotNull
    String getMraidSupportsString();

    @Override
    @RetainMethodSignature
    @NotNull
    String getMediationParams() throws JSONException;

    @Override
    @RetainMethodSignature
    float getTargetSDKVersion();

    @Override
    @RetainMethodSignature
    @NotNull
    String getUnityParams() throws JSONException;

    /**
     * The key must not be null, but the result may be, so a missing extra needs a null check.
     */
    @Override
    @RetainMethodSignature
    @Nullable
    String getUserExtra(@NotNull String key);

    @Override
    @RetainMethodSignature
    @NotNull
    String getUserExtras();
}
