/*
 * Stand-in for Google Mobile Ads' AdRequest and its Builder (the ad service is not served here
 * and is not rebuilt); a request carries nothing, since no ad is ever fetched.
 */
package com.google.android.gms.ads;

public final class AdRequest {

    public static final class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
