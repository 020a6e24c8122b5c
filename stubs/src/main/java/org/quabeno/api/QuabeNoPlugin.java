// Stand-in for the host platform's API (org.quabeno.api), written from what the game calls.
package org.quabeno.api;

import org.quabeno.api.game.GameManager;

/**
 * The platform object handed to each game.
 */
public class QuabeNoPlugin {

    private final GameManager gameManager = new GameManager();

    /**
     * Get the platform's one game manager
     *
     * @return GameManager
     */
    public GameManager getGameManager() {
        return gameManager;
    }
}
