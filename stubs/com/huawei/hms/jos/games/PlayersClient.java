/* Stand-in for the game service's player lookup (not served): succeeds unless a test sets failure. */
package com.huawei.hms.jos.games;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.jos.games.player.Player;

public class PlayersClient {
    public static ApiException failure;

    public Task<Player> getGamePlayer() {
        return Task.of(failure == null ? new Player("Player") : null, failure);
    }
}
