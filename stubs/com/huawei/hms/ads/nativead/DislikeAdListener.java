/* Stand-in for HUAWEI Ads' dislike listener (not served). */
package com.huawei.hms.ads.nativead;

public interface DislikeAdListener {
    void onAdDisliked();
}
