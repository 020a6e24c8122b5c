// Stand-in for the host platform's API (org.quabeno.api), written from what the game calls.
package org.quabeno.api.player.events;

/**
 * A player released a key. The console host reads whole lines, presses only, so it fires none.
 */
public class KeyUpEvent {
}
