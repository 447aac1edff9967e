/* Stand-in for the game service's floating buoy (not served): keeps whether it shows. */
package com.huawei.hms.jos.games;

public class BuoyClient {
    public boolean shown;

    /**
     * Only sets the flag; no floating window is drawn.
     */
    public void showFloatWindow() {
        shown = true;
    }

    public void hideFloatWindow() {
        shown = false;
    }
}
