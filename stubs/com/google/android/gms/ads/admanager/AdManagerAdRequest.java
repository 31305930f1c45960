// Plain stand-in for the Google Mobile Ads SDK class of this name (not served by the registry): the members the app calls, no network.
package com.google.android.gms.ads.admanager;

import android.os.Bundle;
import com.google.android.gms.ads.AdRequest;
import java.util.HashMap;
import java.util.Map;

public final class AdManagerAdRequest extends AdRequest {
    private final Map<String, String> customTargeting;

    AdManagerAdRequest(Builder builder) {
        super(builder);
        this.customTargeting = new HashMap<>(builder.customTargeting);
    }

    public Map<String, String> getCustomTargeting() {
        return customTargeting;
    }

    public static final class Builder extends AdRequest.Builder {
        final Map<String, String> customTargeting = new HashMap<>();

        public Builder addCustomTargeting(String key, String value) {
            customTargeting.put(key, value);
            return this;
        }

        /**
         * Drops the URL, unlike the SDK, whose request keeps it for targeting and returns it from
         * getContentUrl.
         */
        public Builder setContentUrl(String contentUrl) {
            return this;
        }

        @Override
        public Builder addNetworkExtrasBundle(Class<?> adapterClass, Bundle extras) {
            super.addNetworkExtrasBundle(adapterClass, extras);
            return this;
        }

        @Override
        public AdManagerAdRequest build() {
            return new AdManagerAdRequest(this);
        }
    }
}
