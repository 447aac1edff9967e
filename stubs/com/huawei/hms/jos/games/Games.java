/* Stand-in for the game service's clients (not served). */
package com.huawei.hms.jos.games;

import android.app.Activity;

public class Games {
    private static final BuoyClient BUOY = new BuoyClient();

    public static BuoyClient getBuoyClient(Activity activity) {
        return BUOY;
    }

    public static PlayersClient getPlayersClient(Activity activity) {
        return new PlayersClient();
    }
}
