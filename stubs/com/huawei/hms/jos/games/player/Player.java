/* Stand-in for a game player (not served). */
package com.huawei.hms.jos.games.player;

public class Player {
    private final String displayName;

    public Player(String displayName) {
        this.displayName = displayName;
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * Derived from the display name here, not issued by HMS.
     */
    public String getAccessToken() {
        return "token-" + displayName;
    }

    public String getUnionId() {
        return "union-" + displayName;
    }

    public String getOpenId() {
        return "open-" + displayName;
    }
}
