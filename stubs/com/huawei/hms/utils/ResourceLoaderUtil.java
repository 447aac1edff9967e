/* Stand-in for HMS's resource loader (not served); the stand-ins load no resources of their own. */
package com.huawei.hms.utils;

import android.content.Context;

public class ResourceLoaderUtil {
    /**
     * Empty here; HMS's version keeps the context for loading its resources.
     */
    public static void setmContext(Context c) {
    }
}
