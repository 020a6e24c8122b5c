// Stand-in for the host platform's API (org.quabeno.api), written from what the game calls.
package org.quabeno.api.player;

/**
 * A named player, created by the host.
 */
public class GamePlayer {

    private final String name;

    /**
     * Create a player
     *
     * @param name
     *            Name
     */
    public GamePlayer(String name) {
        this.name = name;
    }

    /**
     * Get the name
     *
     * @return Name
     */
    public String getName() {
        return name;
    }
}
