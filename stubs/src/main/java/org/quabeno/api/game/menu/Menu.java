// Stand-in for the host platform's API (org.quabeno.api), written from what the game calls.
package org.quabeno.api.game.menu;

import java.util.ArrayList;
import java.util.List;

import org.quabeno.api.game.Game;
import org.quabeno.api.game.GamePlayerState;
import org.quabeno.api.game.menu.items.MenuItem;
import org.quabeno.api.game.menu.items.SelectableMenuItem;
import org.quabeno.api.player.GamePlayer;
import org.quabeno.api.player.events.Key;

/**
 * A menu shown to a player as their state; UP and DOWN move the selection, JUMP clicks it.
 */
public abstract class Menu implements GamePlayerState {

    private final Game<?> game;
    private final List<MenuItem> items = new ArrayList<>();
    private int selected = 0;

    /**
     * Create a menu
     *
     * @param game
     *            Game it belongs to
     * @param player
     *            Player it is shown to; the game keeps the menu as that player's state
     */
    public Menu(Game<?> game, GamePlayer player) {
        this.game = game;
    }

    /**
     * Called when the player force-closes the menu
     *
     * @param player
     *            Player
     */
    public abstract void onForceQuit(GamePlayer player);

    /**
     * Get the game
     *
     * @return Game
     */
    public Game<?> getGame() {
        return game;
    }

    /**
     * Add an item at the bottom
     *
     * @param item
     *            Item
     */
    public void addItem(MenuItem item) {
        items.add(item);
    }

    /**
     * Get the items
     *
     * @return Items
     */
    public List<MenuItem> getItems() {
        return items;
    }

    /**
     * Get the selected item, the first until the selection moves
     *
     * @return Item
     */
    public MenuItem getSelectedItem() {
        return items.get(selected);
    }

    /**
     * Handle a key from the player (host side)
     *
     * @param player
     *            Player
     * @param key
     *            Key
     */
    public void onKey(GamePlayer player, Key key) {
        switch (key) {
            case UP -> selected = Math.max(0, selected - 1);
            case DOWN -> selected = Math.min(items.size() - 1, selected + 1);
            case JUMP -> {
                if (getSelectedItem() instanceof SelectableMenuItem item) {
                    item.onClick(player);
                }
            }
            default -> {
            }
        }
    }
}
