/* Stand-in for HUAWEI Ads' video settings (not served). */
package com.huawei.hms.ads;

public class VideoConfiguration {
    public int autoPlayNetwork;
    public boolean startMuted;

    public static class Builder {
        private final VideoConfiguration configuration = new VideoConfiguration();

        public Builder setAutoPlayNetwork(int network) {
            configuration.autoPlayNetwork = network;
            return this;
        }

        public Builder setStartMuted(boolean muted) {
            configuration.startMuted = muted;
            return this;
        }

        public VideoConfiguration build() {
            return configuration;
        }
    }
}
