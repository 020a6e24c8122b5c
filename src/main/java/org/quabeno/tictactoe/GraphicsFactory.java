/*
 * Builds the game's sprites in memory with Java2D and registers each under a string key in a
 * ResourcePack. createGraphics reads two cursor PNGs from the classpath and renders the X and O
 * tiles. It then makes cursor overlays and strikethrough variants by copying those base tiles and
 * drawing over the copies. renderBackground is the shared solid-fill step, and getLayeredImage
 * stacks one image on another. The keys added here are the names TicTacToe later passes to
 * getImageByName and getIconByName.
 */
package org.quabeno.tictactoe;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.imageio.ImageIO;

import org.quabeno.api.resources.ResourcePack;

/**
 * Utility class to convert the resources to bitmap objects
 */
public class GraphicsFactory {

    /**
     * Fill colour for empty cells, for the area under the X and O marks, and for the TILE_EMPTY
     * icon.
     */
    private static final Color BACKGROUND_COLOR = new Color(0, 255, 161);
    private static final Color PLAYER_X_COLOR = new Color(5, 95, 62);
    private static final Color PLAYER_O_COLOR = new Color(228, 255, 248);
    private static final Color GRID_LINE_COLOR = new Color(0, 173, 109);
    /**
     * Colour of the win line drawn across marked tiles and across the half-size filler pieces.
     */
    private static final Color STRIKETHROUGH = new Color(7, 65, 43);

    /**
     * Create all graphics and add them to the resource pack
     *
     * @param resourcePack
     *            Resource pack
     * @throws IOException
     *             IO exception
     */
    public static void createGraphics(ResourcePack resourcePack) throws IOException {
        // requireNonNull makes a sprite missing from the classpath fail here with a
        // NullPointerException instead of passing null on to ImageIO. Reading from the URL lets
        // ImageIO close the stream it opens, which it does not do for a stream handed to it.
        BufferedImage cursorNormal = ImageIO.read(Objects.requireNonNull(GraphicsFactory.class
                .getResource("/sprites/CURSOR.png")));
        BufferedImage cursorInvalid = ImageIO.read(Objects.requireNonNull(GraphicsFactory.class
                .getResource("/sprites/CURSOR_INVALID.png")));
        // The base tiles must exist first, because the cursor and strikethrough variants are all
        // made by copying them.
        BufferedImage playerX = renderPlayerX();
        BufferedImage playerO = renderPlayerO();

        // The base tiles are registered unchanged, since every variant below draws onto a fresh
        // copy and never onto playerX or playerO.
        resourcePack.addImage("TILE_X", playerX);
        resourcePack.addImage("TILE_O", playerO);
        resourcePack.addImage("TILE_CURSOR_X", getLayeredImage(playerX, cursorNormal));
        resourcePack.addImage("TILE_CURSOR_X_INVALID", getLayeredImage(playerX, cursorInvalid));
        resourcePack.addImage("TILE_CURSOR_O", getLayeredImage(playerO, cursorNormal));
        resourcePack.addImage("TILE_CURSOR_O_INVALID", getLayeredImage(playerO, cursorInvalid));
        // Index order of the list: 0 is a line from top-left to bottom-right, 1 from top-right to
        // bottom-left, 2 horizontal, 3 vertical; the keys below rely on this order.
        List<BufferedImage> playerXStrikethrough = renderStrikethrough(playerX);
        resourcePack.addImage("TILE_X_STRIKE_DL", playerXStrikethrough.get(0));
        resourcePack.addImage("TILE_X_STRIKE_DR", playerXStrikethrough.get(1));
        resourcePack.addImage("TILE_X_STRIKE_H", playerXStrikethrough.get(2));
        resourcePack.addImage("TILE_X_STRIKE_V", playerXStrikethrough.get(3));
        List<BufferedImage> playerOStrikethrough = renderStrikethrough(playerO);
        resourcePack.addImage("TILE_O_STRIKE_DL", playerOStrikethrough.get(0));
        resourcePack.addImage("TILE_O_STRIKE_DR", playerOStrikethrough.get(1));
        resourcePack.addImage("TILE_O_STRIKE_H", playerOStrikethrough.get(2));
        resourcePack.addImage("TILE_O_STRIKE_V", playerOStrikethrough.get(3));
        // Indices 6 to 9 are 16x16 pieces drawn on a plain fill and never on the base image, so
        // taking them from the O list gives the same pixels as the X list would.
        resourcePack.addImage("TILE_EMPTY_STRIKE_1", playerOStrikethrough.get(6));
        resourcePack.addImage("TILE_EMPTY_STRIKE_2", playerOStrikethrough.get(7));
        resourcePack.addImage("TILE_LINE_STRIKE_1", playerOStrikethrough.get(8));
        resourcePack.addImage("TILE_LINE_STRIKE_2", playerOStrikethrough.get(9));
        // These are added with addIcon instead of addImage and are plain 16x16 squares of one
        // colour.
        resourcePack.addIcon("TILE_EMPTY", renderIcon(BACKGROUND_COLOR));
        resourcePack.addIcon("TILE_LINE", renderIcon(GRID_LINE_COLOR));
    }

    /**
     * Render Player X
     *
     * @return Player X card
     */
    private static BufferedImage renderPlayerX() {
        // The background is filled before the mark is drawn, so no pixel of the ARGB tile stays
        // transparent.
        BufferedImage newImage = new BufferedImage(32, 32, BufferedImage.TYPE_INT_ARGB);
        renderBackground(newImage, BACKGROUND_COLOR);
        Graphics2D g = (Graphics2D) newImage.getGraphics();
        g.setColor(PLAYER_X_COLOR);
        // The 6-pixel stroke is centred on each corner-to-corner line, so part of it at the tile
        // edges falls outside the image and is clipped.
        g.setStroke(new BasicStroke(6.f));
        g.drawLine(0, 0, 32, 32);
        g.drawLine(32, 0, 0, 32);
        return newImage;
    }

    /**
     * Render Player O
     *
     * @return Player O card
     */
    private static BufferedImage renderPlayerO() {
        BufferedImage newImage = new BufferedImage(32, 32, BufferedImage.TYPE_INT_ARGB);
        renderBackground(newImage, BACKGROUND_COLOR);
        Graphics2D g = (Graphics2D) newImage.getGraphics();
        g.setColor(PLAYER_O_COLOR);
        g.setStroke(new BasicStroke(6.f));
        // The bounding box runs from 3 to 29 with centre 16 and radius 13; half the 6-pixel stroke
        // adds 3, so the outer edge reaches 16 pixels from the centre and touches the tile border.
        g.drawOval(3, 3, 26, 26);
        return newImage;
    }

    /**
     * Strikethrough a player image
     *
     * @param baseImage
     *            Input image
     * @return List of strikethrough images (angled, horizontal, vertical and
     *         empty/grid line tiles)
     */
    private static List<BufferedImage> renderStrikethrough(BufferedImage baseImage) {
        List<BufferedImage> images = new ArrayList<>();

        BufferedImage newImage = new BufferedImage(32, 32, BufferedImage.TYPE_INT_ARGB);
        // The base is copied onto a new image, so the shared base tile stays unmarked and can be
        // reused for the next variant.
        newImage.getGraphics().drawImage(baseImage, 0, 0, null);
        Graphics2D g = (Graphics2D) newImage.getGraphics();
        g.setColor(STRIKETHROUGH);
        // The strikethrough stroke is 8 pixels wide, compared with 6 for the marks.
        g.setStroke(new BasicStroke(8.f));
        g.drawLine(0, 0, 32, 32);
        images.add(newImage);

        newImage = new BufferedImage(32, 32, BufferedImage.TYPE_INT_ARGB);
        newImage.getGraphics().drawImage(baseImage, 0, 0, null);
        g = (Graphics2D) newImage.getGraphics();
        g.setColor(STRIKETHROUGH);
        g.setStroke(new BasicStroke(8.f));
        g.drawLine(32, 0, 0, 32);
        images.add(newImage);

        newImage = new BufferedImage(32, 32, BufferedImage.TYPE_INT_ARGB);
        newImage.getGraphics().drawImage(baseImage, 0, 0, null);
        g = (Graphics2D) newImage.getGraphics();
        g.setColor(STRIKETHROUGH);
        g.setStroke(new BasicStroke(8.f));
        // y = 16 is the vertical midpoint of the 32-pixel tile, so this line splits the tile into
        // equal halves; x = 16 does the same for the vertical line further down.
        g.drawLine(0, 16, 32, 16);
        images.add(newImage);

        newImage = new BufferedImage(32, 32, BufferedImage.TYPE_INT_ARGB);
        newImage.getGraphics().drawImage(baseImage, 0, 0, null);
        g = (Graphics2D) newImage.getGraphics();
        g.setColor(STRIKETHROUGH);
        g.setStroke(new BasicStroke(8.f));
        g.drawLine(16, 0, 16, 32);
        images.add(newImage);

        newImage = new BufferedImage(32, 32, BufferedImage.TYPE_INT_ARGB);
        newImage.getGraphics().drawImage(baseImage, 0, 0, null);
        g = (Graphics2D) newImage.getGraphics();
        g.setColor(STRIKETHROUGH);
        g.setStroke(new BasicStroke(8.f));
        g.drawLine(0, 0, 32, 32);
        g.drawLine(32, 0, 0, 32);
        images.add(newImage);

        newImage = new BufferedImage(32, 32, BufferedImage.TYPE_INT_ARGB);
        newImage.getGraphics().drawImage(baseImage, 0, 0, null);
        g = (Graphics2D) newImage.getGraphics();
        g.setColor(STRIKETHROUGH);
        g.setStroke(new BasicStroke(8.f));
        g.drawLine(16, 0, 16, 32);
        g.drawLine(0, 16, 32, 16);
        images.add(newImage);

        // The line runs down the right edge at x = 16. With an 8-pixel stroke centred there, only
        // the 4-pixel half at x 12 to 15 lands inside the 16-pixel image.
        newImage = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
        renderBackground(newImage, BACKGROUND_COLOR);
        g = (Graphics2D) newImage.getGraphics();
        g.setColor(STRIKETHROUGH);
        g.setStroke(new BasicStroke(8.f));
        g.drawLine(16, 0, 16, 16);
        images.add(newImage);

        newImage = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
        renderBackground(newImage, BACKGROUND_COLOR);
        g = (Graphics2D) newImage.getGraphics();
        g.setColor(STRIKETHROUGH);
        g.setStroke(new BasicStroke(8.f));
        // The line runs down the left edge at x = 0, so only the half-stroke at x 0 to 3 is
        // visible.
        g.drawLine(0, 0, 0, 16);
        images.add(newImage);

        newImage = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
        // Same two edge pieces as above, but on the grid-line colour for cells that lie on a grid
        // line.
        renderBackground(newImage, GRID_LINE_COLOR);
        g = (Graphics2D) newImage.getGraphics();
        g.setColor(STRIKETHROUGH);
        g.setStroke(new BasicStroke(8.f));
        g.drawLine(16, 0, 16, 16);
        images.add(newImage);

        newImage = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
        renderBackground(newImage, GRID_LINE_COLOR);
        g = (Graphics2D) newImage.getGraphics();
        g.setColor(STRIKETHROUGH);
        g.setStroke(new BasicStroke(8.f));
        g.drawLine(0, 0, 0, 16);
        images.add(newImage);

        return images;
    }

    /**
     * Render an icon color
     *
     * @param color
     *            Color
     * @return 16x16 image
     */
    private static BufferedImage renderIcon(Color color) {
        // A 16x16 square filled with one colour and nothing drawn on it.
        BufferedImage newImage = new BufferedImage(16, 16, BufferedImage.TYPE_INT_ARGB);
        renderBackground(newImage, color);
        return newImage;
    }

    /**
     * Set card background color
     *
     * @param image
     *            Image
     * @param color
     *            Background color
     */
    private static void renderBackground(BufferedImage image, Color color) {
        Graphics g = image.getGraphics();
        g.setColor(color);
        // The fill uses the image's own size, so the same call works for the 32x32 tiles and the
        // 16x16 pieces.
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
    }

    /**
     * Get layered image
     *
     * @param baseImage
     *            Base image
     * @param selectedLayer
     *            Selected image layer to render on top
     * @return layered image
     */
    private static BufferedImage getLayeredImage(BufferedImage baseImage, BufferedImage selectedLayer) {
        // The new image takes the base's size. Any part of the overlay outside that size is
        // clipped.
        BufferedImage newImage = new BufferedImage(baseImage.getWidth(), baseImage.getHeight(),
                BufferedImage.TYPE_INT_ARGB);
        // The base is drawn before the layer, so the layer's transparent pixels let the mark show
        // through; swapping the two calls would hide the cursor under the tile.
        newImage.getGraphics().drawImage(baseImage, 0, 0, null);
        newImage.getGraphics().drawImage(selectedLayer, 0, 0, null);
        return newImage;
    }
}
