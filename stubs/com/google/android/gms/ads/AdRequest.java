package com.google.android.gms.ads;

/**
 * Stand-in for Google's ad request (an ad service is not rebuilt here): it carries nothing, since
 * the stand-in banner loads nothing.
 */
public class AdRequest {

    public static class Builder {

        /**
         * The device id is ignored in this stub; Google's builder records it as a test device.
         */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
