// Stand-in for the host platform's API (org.quabeno.api), written from what the game calls.
package org.quabeno.api.player.events;

/**
 * The keys a player can press.
 */
public enum Key {
    UP,
    DOWN,
    LEFT,
    RIGHT,
    JUMP
}
