// Stand-in for Google Mobile Ads next-gen SDK: common.AdRequest and its Builder (the members the app calls).
package com.google.android.libraries.ads.mobile.sdk.common;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class AdRequest {
    private final String adUnitId;
    private final String contentUrl;
    private final Map<String, String> customTargeting;
    private final Bundle googleExtras;
    private final Map<Class<?>, Bundle> adSourceExtras;

    protected AdRequest(Builder builder) {
        adUnitId = builder.adUnitId;
        contentUrl = builder.contentUrl;
        customTargeting = new HashMap<>(builder.customTargeting);
        googleExtras = builder.googleExtras;
        // Both extras are kept but never read in this stub, while the real SDK sends them with the
        // ad request.
        adSourceExtras = new HashMap<>(builder.adSourceExtras);
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public String getContentUrl() {
        return contentUrl;
    }

    public Map<String, String> getCustomTargeting() {
        return customTargeting;
    }

    public static class Builder {
        final String adUnitId;
        String contentUrl;
        final Map<String, String> customTargeting = new HashMap<>();
        Bundle googleExtras;
        final Map<Class<?>, Bundle> adSourceExtras = new HashMap<>();

        public Builder(String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder setContentUrl(String contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        public Builder putCustomTargeting(String key, String value) {
            customTargeting.put(key, value);
            return this;
        }

        public Builder setGoogleExtrasBundle(Bundle extras) {
            googleExtras = extras;
            return this;
        }

        public Builder putAdSourceExtrasBundle(Class<?> adapterClass, Bundle extras) {
            adSourceExtras.put(adapterClass, extras);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
