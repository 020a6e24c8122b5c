// Stand-in for the host platform's API (org.quabeno.api), written from what the game calls.
package org.quabeno.api.game.events;

import org.quabeno.api.player.GamePlayer;

/**
 * Fired when a player is about to join a game.
 */
public class GamePlayerJoinEvent {

    private final GamePlayer gamePlayer;
    private boolean cancelled = false;

    /**
     * Create the event
     *
     * @param gamePlayer
     *            Joining player
     */
    public GamePlayerJoinEvent(GamePlayer gamePlayer) {
        this.gamePlayer = gamePlayer;
    }

    /**
     * Get the joining player
     *
     * @return Player
     */
    public GamePlayer getGamePlayer() {
        return gamePlayer;
    }

    /**
     * Cancel the join, or not
     *
     * @param cancelled
     *            Cancel?
     */
    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    /**
     * Whether the join was cancelled (host side)
     *
     * @return Cancelled?
     */
    public boolean isCancelled() {
        return cancelled;
    }
}
