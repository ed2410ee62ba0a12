// Stand-in for Mojang's blaze3d (not the real class): pixels in memory, each int ABGR (red in the
// low byte), as the real one keeps them for the GPU.
package com.mojang.blaze3d.platform;

import java.awt.image.BufferedImage;

public class NativeImage {
    private final int width;
    private final int[] abgr;

    public NativeImage(int width, int height, boolean clear) {
        this.width = width;
        this.abgr = new int[width * height];
    }

    public void m_84988_(int x, int y, int abgr) {
        this.abgr[y * width + x] = abgr;
    }

    /** What an upload hands the renderer here: the same pixels as Java's ARGB. */
    public BufferedImage toBufferedImage() {
        BufferedImage out = new BufferedImage(width, abgr.length / width, BufferedImage.TYPE_INT_ARGB);
        for (int i = 0; i < abgr.length; i++) {
            int p = abgr[i];
            out.setRGB(i % width, i / width, (p & 0xFF00FF00) | (p & 0xFF) << 16 | (p >> 16) & 0xFF);
        }
        return out;
    }
}
