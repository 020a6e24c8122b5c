// Stand-in for the host platform's API (org.quabeno.api), written from what the game calls.
package org.quabeno.api.game;

import java.util.ArrayList;
import java.util.List;

import org.quabeno.api.player.GamePlayer;

/**
 * Players gathered for one game until it is full.
 */
public class GameLobby {

    private final Game<?> game;
    private final List<GamePlayer> players = new ArrayList<>();

    GameLobby(Game<?> game) {
        this.game = game;
    }

    /**
     * Get the lobby's game
     *
     * @return Game
     */
    public Game<?> getGame() {
        return game;
    }

    /**
     * Add a player, once
     *
     * @param player
     *            Player
     */
    public void addPlayer(GamePlayer player) {
        if (!players.contains(player)) {
            players.add(player);
        }
    }

    /**
     * Whether the lobby holds the game's maximum of players
     *
     * @return Is full?
     */
    public boolean isFull() {
        return players.size() >= (Integer) game.getOption(GameOption.MAXIMUM_PLAYERS);
    }
}
