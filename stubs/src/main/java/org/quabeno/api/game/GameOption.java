// Stand-in for the host platform's API (org.quabeno.api), written from what the game calls.
package org.quabeno.api.game;

/**
 * The options a game sets for the platform.
 */
public enum GameOption {
    TPS,
    MINIMUM_PLAYERS,
    MAXIMUM_PLAYERS,
    BACKGROUND,
    SCREEN_WIDTH,
    SCREEN_HEIGHT,
    GLOBAL_CANVAS,
    RESOURCE_PACK;

    /**
     * A player's choice for an option.
     */
    public enum Choice {
        OPT_IN
    }
}
