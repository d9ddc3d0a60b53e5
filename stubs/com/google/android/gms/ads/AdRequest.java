/*
 * Stand-in for the Google Mobile Ads SDK (not served here): a request that carries nothing. No ad
 * is ever served by this stand-in.
 */
package com.google.android.gms.ads;

public class AdRequest {

    public static class Builder {
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
