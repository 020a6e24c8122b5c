// Stand-in for the host platform's API (org.quabeno.api), written from what the game calls.
package org.quabeno.api.graphics;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import org.quabeno.api.resources.ResourceFont;
import org.quabeno.api.resources.ResourceImage;

/**
 * A player's screen: a grid of 16x16-pixel cells drawn into an image. Coordinates are cells.
 */
public class CharacterCanvas {

    /**
     * Width and height of a cell in pixels
     */
    private static final int CELL_SIZE = 16;

    private final BufferedImage image;
    private String title = "";

    /**
     * Create a blank canvas
     *
     * @param width
     *            Width in cells
     * @param height
     *            Height in cells
     */
    public CharacterCanvas(int width, int height) {
        image = new BufferedImage(width * CELL_SIZE, height * CELL_SIZE, BufferedImage.TYPE_INT_ARGB);
        clear();
    }

    /**
     * Set the title shown above the screen
     *
     * @param title
     *            Title, with & style codes
     */
    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Get the title (host side)
     *
     * @return Title
     */
    public String getTitle() {
        return title;
    }

    /**
     * Get the screen's image (host side)
     *
     * @return Image
     */
    public BufferedImage getImage() {
        return image;
    }

    /**
     * Paint the whole screen black (host side)
     */
    public void clear() {
        Graphics2D g = image.createGraphics();
        g.setColor(Color.BLACK);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.dispose();
    }

    /**
     * Put an icon in every cell of a rectangle
     *
     * @param x
     *            Left cell
     * @param y
     *            Top cell
     * @param width
     *            Width in cells
     * @param height
     *            Height in cells
     * @param icon
     *            One-cell icon
     */
    public void fillRectangle(int x, int y, int width, int height, ResourceImage icon) {
        for (int i = 0; i < width; i++) {
            for (int j = 0; j < height; j++) {
                drawImage(x + i, y + j, icon);
            }
        }
    }

    /**
     * Put an icon in every cell from start to end, both included
     *
     * @param x1
     *            Start cell x
     * @param y1
     *            Start cell y
     * @param x2
     *            End cell x
     * @param y2
     *            End cell y
     * @param icon
     *            One-cell icon
     */
    public void drawLine(int x1, int y1, int x2, int y2, ResourceImage icon) {
        int steps = Math.max(1, Math.max(Math.abs(x2 - x1), Math.abs(y2 - y1)));
        for (int i = 0; i <= steps; i++) {
            drawImage(x1 + Math.round((float) (x2 - x1) * i / steps),
                    y1 + Math.round((float) (y2 - y1) * i / steps), icon);
        }
    }

    /**
     * Draw an image with its top left corner at a cell; it covers as many cells as it is large
     *
     * @param x
     *            Cell x
     * @param y
     *            Cell y
     * @param resourceImage
     *            Image
     */
    public void drawImage(int x, int y, ResourceImage resourceImage) {
        Graphics2D g = image.createGraphics();
        g.drawImage(resourceImage.getImage(), x * CELL_SIZE, y * CELL_SIZE, null);
        g.dispose();
    }

    /**
     * Write text one character a cell; & and the letter after it set the style of what follows:
     * &e yellow, &f white, &c red, &l bold
     *
     * @param x
     *            First cell x
     * @param y
     *            Cell y
     * @param text
     *            Text
     * @param font
     *            Font
     */
    public void writeString(int x, int y, String text, ResourceFont font) {
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.setFont(font.getFont());
        for (int i = 0; i < text.length(); i++) {
            if (text.charAt(i) == '&' && i + 1 < text.length()) {
                switch (text.charAt(++i)) {
                    case 'e' -> g.setColor(Color.YELLOW);
                    case 'f' -> g.setColor(Color.WHITE);
                    case 'c' -> g.setColor(Color.RED);
                    case 'l' -> g.setFont(font.getFont().deriveFont(Font.BOLD));
                    default -> {
                    }
                }
                continue;
            }
            // The baseline sits near the bottom of the cell, leaving room for descenders
            g.drawString(String.valueOf(text.charAt(i)), x * CELL_SIZE + 3, (y + 1) * CELL_SIZE - 4);
            x++;
        }
        g.dispose();
    }
}
