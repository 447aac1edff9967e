/* Stand-in for AppGallery Connect's network switch (not served): keeps whether network access is allowed. */
package com.huawei.agconnect.common.network;

public class AccessNetworkManager {
    private static final AccessNetworkManager INSTANCE = new AccessNetworkManager();
    public boolean accessNetwork;

    public static AccessNetworkManager getInstance() {
        return INSTANCE;
    }

    public void setAccessNetwork(boolean accessNetwork) {
        this.accessNetwork = accessNetwork;
    }
}
