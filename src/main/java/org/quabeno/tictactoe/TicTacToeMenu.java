/*
 * Shows one player a waiting screen with a Cancel item that removes them from the game. Each
 * handle call repaints the character canvas with a title, a waiting message with animated dots,
 * and the menu items from row 12 downward, with the selected one wrapped in arrows. Both animation
 * fields advance from the game's tick counter.
 */
package org.quabeno.tictactoe;

import org.quabeno.api.game.Game;
import org.quabeno.api.game.menu.Menu;
import org.quabeno.api.game.menu.items.MenuItem;
import org.quabeno.api.game.menu.items.SelectableMenuItem;
import org.quabeno.api.graphics.CharacterCanvas;
import org.quabeno.api.player.GamePlayer;
import org.quabeno.api.resources.ResourceFont;

public class TicTacToeMenu extends Menu {

    private final int WAITING_DOTS_DELAY = 3;

    // Toggles the highlight colour of the selected menu item
    private boolean flash = false;
    private int waitingDotsCount = 1;

    public TicTacToeMenu(Game game, GamePlayer player) {
        super(game, player);
        addItem(new SelectableMenuItem("Cancel") {
            public void onClick(GamePlayer player) {
                TicTacToeMenu.this.getGame().removePlayer(player);
            }
        });
    }

    // Remove the player when they force close the menu
    public void onForceQuit(GamePlayer player) {
        getGame().removePlayer(player);
    }

    @Override
    public void handle(GamePlayer player) {
        if (getGame().getTicks() % WAITING_DOTS_DELAY == 0)
            waitingDotsCount = (int) (getGame().getPlayerStateTicks(player) % 4);
        if (getGame().getTicks() % 2 == 0) flash = !flash;

        // Guards repeat against a negative count, since Java's remainder of a negative tick value
        // is negative.
        String waitingDots = ".".repeat(Math.max(0, waitingDotsCount));

        // Throws ClassCastException if this player's canvas is not a CharacterCanvas.
        CharacterCanvas canvas = (CharacterCanvas) getGame().getCanvas(player);
        canvas.setTitle("&lTic-Tac-Toe");

        canvas.writeString(4, 1, "Waiting", ResourceFont.getDefaultFont());
        canvas.writeString(6, 2, "for", ResourceFont.getDefaultFont());
        canvas.writeString(2, 3, "opponent " + waitingDots, ResourceFont.getDefaultFont());

        int itemIndex = 0;
        for (MenuItem menuItem : getItems()) {
            if (menuItem.equals(getSelectedItem())) {
                // Each item gets its own row, 12 plus its index; the selected one starts two
                // columns left to make room for the arrow prefix.
                canvas.writeString(2, 12 + itemIndex, "> " + (flash ? "&e" : "&f") + menuItem.getName() + " <", ResourceFont.getDefaultFont());
            } else {
                canvas.writeString(4, 12 + itemIndex, menuItem.getName(), ResourceFont.getDefaultFont());
            }
            itemIndex++;
        }
    }
}
