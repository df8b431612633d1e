/*
 * Plain stand-in for the GDT ad SDK (com.qq.e), which no registry serves: no network; a load
 * answers through its listener the way the SDK does, with a plain placeholder ad (a solid view
 * showing the position id) or, for a position id starting with "nofill", a no-fill error.
 */
package com.qq.e.ads.cfg;

public class VideoOption {

    private VideoOption() {
    }

    public static class Builder {
        /**
         * The argument is ignored here, unlike the SDK, which keeps the policy.
         */
        public Builder setAutoPlayPolicy(int policy) {
            return this;
        }

        public Builder setAutoPlayMuted(boolean muted) {
            return this;
        }

        public VideoOption build() {
            return new VideoOption();
        }
    }
}
