// Stand-in for the host platform's API (org.quabeno.api), written from what the game calls.
package org.quabeno.api.resources;

import java.awt.image.BufferedImage;

/**
 * An image or one-cell icon from a resource pack.
 */
public class ResourceImage {

    private final BufferedImage image;

    /**
     * Wrap an image
     *
     * @param image
     *            Image
     */
    public ResourceImage(BufferedImage image) {
        this.image = image;
    }

    /**
     * Get the image
     *
     * @return Image
     */
    public BufferedImage getImage() {
        return image;
    }
}
