/* Stand-in for HUAWEI Ads' video settings (not served); the reward stand-in plays no video. */
package com.huawei.hms.ads;

public class VideoConfiguration {
    public static class Builder {
        public Builder setAutoPlayNetwork(int network) {
            return this;
        }

        public Builder setStartMuted(boolean muted) {
            return this;
        }

        public VideoConfiguration build() {
            return new VideoConfiguration();
        }
    }
}
