// Stand-in for Mojang's blaze3d (not the real class): the frame buffer, here a Java image.
package com.mojang.blaze3d.pipeline;

import java.awt.image.BufferedImage;

public class RenderTarget {
    /** The pixels of the last frame drawn. */
    public final BufferedImage image;

    public RenderTarget(int width, int height) {
        image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
    }
}
