// Stand-in for Minecraft 1.20.1 (not the real class): a texture made from a NativeImage.
package net.minecraft.client.renderer.texture;

import java.awt.image.BufferedImage;

import com.mojang.blaze3d.platform.NativeImage;

public class DynamicTexture {
    /** What the real one uploads to the GPU: the image that blit draws. */
    public final BufferedImage image;

    public DynamicTexture(NativeImage pixels) {
        image = pixels.toBufferedImage();
    }
}
