/*
 * Stand-in for the Play Games players client (com.google.android.gms.games.PlayersClient). The
 * account's player carries the account's display name; an account without one has no player and
 * the lookup fails.
 */
package com.google.android.gms.games;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;

public class PlayersClient {
    private final GoogleSignInAccount account;

    PlayersClient(GoogleSignInAccount account) {
        this.account = account;
    }

    /**
     * Built from the account's name; the real client loads it from servers.
     */
    public Task<Player> getCurrentPlayer() {
        if (account.getDisplayName() == null) {
            return Task.forFailure(new IllegalStateException("No player for this account"));
        }
        return Task.forResult(new Player(account.getDisplayName()));
    }
}
