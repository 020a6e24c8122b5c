// Stand-in for the host platform's API (org.quabeno.api), written from what the game calls.
package org.quabeno.api.game;

import org.quabeno.api.player.GamePlayer;

/**
 * A state a player is in, such as a menu; the game's loop handles it.
 */
public interface GamePlayerState {

    /**
     * Handle the player in this state for one tick
     *
     * @param player
     *            Player
     */
    void handle(GamePlayer player);
}
