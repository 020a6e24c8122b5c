// Stand-in for the host platform's API (org.quabeno.api), written from what the game calls.
package org.quabeno.api.game.menu.items;

/**
 * A named line of a menu.
 */
public class MenuItem {

    private final String name;

    /**
     * Create an item
     *
     * @param name
     *            Name shown
     */
    public MenuItem(String name) {
        this.name = name;
    }

    /**
     * Get the name shown
     *
     * @return Name
     */
    public String getName() {
        return name;
    }
}
