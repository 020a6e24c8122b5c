// Stand-in for the host platform's API (org.quabeno.api), written from what the game calls.
package org.quabeno.api.game.events;

/**
 * Fired once when a game starts.
 */
public class GameStartEvent {
}
