// Stand-in for the host platform's API (org.quabeno.api), written from what the game calls.
package org.quabeno.api.resources;

import java.awt.Font;

/**
 * A font that canvases write text in.
 */
public class ResourceFont {

    private static final ResourceFont DEFAULT_FONT = new ResourceFont(new Font(Font.MONOSPACED, Font.PLAIN, 14));

    private final Font font;

    private ResourceFont(Font font) {
        this.font = font;
    }

    /**
     * Get the platform's default font
     *
     * @return Font
     */
    public static ResourceFont getDefaultFont() {
        return DEFAULT_FONT;
    }

    /**
     * Get the font to draw with
     *
     * @return Font
     */
    public Font getFont() {
        return font;
    }
}
