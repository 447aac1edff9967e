/* Stand-in for HUAWEI Ads' native request options (not served). */
package com.huawei.hms.ads.nativead;

/**
 * Setters here ignore their arguments, unlike HUAWEI Ads.
 */
public class NativeAdConfiguration {
    public static class Builder {
        public Builder setMediaAspect(int aspect) {
            return this;
        }

        public Builder setRequestMultiImages(boolean multiImages) {
            return this;
        }

        public Builder setChoicesPosition(int position) {
            return this;
        }

        public NativeAdConfiguration build() {
            return new NativeAdConfiguration();
        }
    }
}
