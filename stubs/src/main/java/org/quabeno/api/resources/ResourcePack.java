// Stand-in for the host platform's API (org.quabeno.api), written from what the game calls.
package org.quabeno.api.resources;

import java.awt.image.BufferedImage;
import java.util.HashMap;
import java.util.Map;

/**
 * A game's named images and one-cell icons.
 */
public class ResourcePack {

    private final Map<String, ResourceImage> images = new HashMap<>();
    private final Map<String, ResourceImage> icons = new HashMap<>();

    /**
     * Add an image
     *
     * @param name
     *            Name
     * @param image
     *            Image
     */
    public void addImage(String name, BufferedImage image) {
        images.put(name, new ResourceImage(image));
    }

    /**
     * Add a one-cell icon
     *
     * @param name
     *            Name
     * @param icon
     *            16x16 image
     */
    public void addIcon(String name, BufferedImage icon) {
        icons.put(name, new ResourceImage(icon));
    }

    /**
     * Get an image by name
     *
     * @param name
     *            Name
     * @return Image, or null when none
     */
    public ResourceImage getImageByName(String name) {
        return images.get(name);
    }

    /**
     * Get an icon by name
     *
     * @param name
     *            Name
     * @return Icon, or null when none
     */
    public ResourceImage getIconByName(String name) {
        return icons.get(name);
    }
}
