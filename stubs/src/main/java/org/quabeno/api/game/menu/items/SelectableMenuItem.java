// Stand-in for the host platform's API (org.quabeno.api), written from what the game calls.
package org.quabeno.api.game.menu.items;

import org.quabeno.api.player.GamePlayer;

/**
 * A menu item that does something when clicked.
 */
public abstract class SelectableMenuItem extends MenuItem {

    /**
     * Create an item
     *
     * @param name
     *            Name shown
     */
    public SelectableMenuItem(String name) {
        super(name);
    }

    /**
     * Called when the player clicks the item
     *
     * @param player
     *            Player
     */
    public abstract void onClick(GamePlayer player);
}
