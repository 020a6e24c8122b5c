// Stand-in for the host platform's API (org.quabeno.api), written from what the game calls.
package org.quabeno.api.game;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the platform's game lobbies.
 */
public class GameManager {

    private final List<GameLobby> lobbies = new ArrayList<>();

    /**
     * Register a new lobby for a game
     *
     * @param game
     *            Game
     * @param settings
     *            Lobby settings; this stand-in reads none
     * @return The new lobby
     */
    public GameLobby createGameLobby(Game<?> game, Object settings) {
        GameLobby lobby = new GameLobby(game);
        lobbies.add(lobby);
        return lobby;
    }

    /**
     * Get the game's own lobby, else a lobby that waits for players of the same kind of game
     *
     * @param game
     *            Game
     * @return Lobby, or null when none
     */
    public GameLobby getGameLobbyByGame(Game<?> game) {
        for (GameLobby lobby : lobbies) {
            if (lobby.getGame() == game) {
                return lobby;
            }
        }
        for (GameLobby lobby : lobbies) {
            if (!lobby.isFull() && lobby.getGame().getClass() == game.getClass()) {
                return lobby;
            }
        }
        return null;
    }

    /**
     * Unregister a lobby
     *
     * @param lobby
     *            Lobby
     */
    public void removeGameLobby(GameLobby lobby) {
        lobbies.remove(lobby);
    }
}
