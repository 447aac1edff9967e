/*
 * Stand-in for LeanCloud's Android entry (the Android library is not served): hands on to
 * storage-core's cn.leancloud.core.LeanCloud, which does the work.
 */
package cn.leancloud;

import android.content.Context;

public class LeanCloud extends cn.leancloud.core.LeanCloud {
    public static void initialize(Context context, String appId, String appKey) {
        initialize(appId, appKey);
    }
}
