// Stand-in for the host platform's API (org.quabeno.api), written from what the game calls.
package org.quabeno.api.player.events;

import org.quabeno.api.player.GamePlayer;

/**
 * A player pressed a key.
 */
public class KeyDownEvent {

    private final GamePlayer gamePlayer;
    private final Key key;

    /**
     * Create the event
     *
     * @param gamePlayer
     *            Player
     * @param key
     *            Key
     */
    public KeyDownEvent(GamePlayer gamePlayer, Key key) {
        this.gamePlayer = gamePlayer;
        this.key = key;
    }

    /**
     * Get the player
     *
     * @return Player
     */
    public GamePlayer getGamePlayer() {
        return gamePlayer;
    }

    /**
     * Get the key
     *
     * @return Key
     */
    public Key getKey() {
        return key;
    }
}
