/* Stand-in for AppGallery Connect's network switch (not served); nothing reads the switch here. */
package com.huawei.agconnect.common.network;

public class AccessNetworkManager {
    private static final AccessNetworkManager INSTANCE = new AccessNetworkManager();

    public static AccessNetworkManager getInstance() {
        return INSTANCE;
    }

    public void setAccessNetwork(boolean accessNetwork) {
    }
}
