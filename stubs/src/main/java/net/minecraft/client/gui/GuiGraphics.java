// Stand-in for Minecraft 1.20.1 (not the real class): draws in GUI pixels on the frame.
package net.minecraft.client.gui;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Graphics2D;

import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.resources.ResourceLocation;

public class GuiGraphics {
    private final Graphics2D g;
    private final TextureManager textures;

    public GuiGraphics(Graphics2D g, TextureManager textures) {
        this.g = g;
        this.textures = textures;
    }

    public void m_280509_(int x1, int y1, int x2, int y2, int argb) {
        g.setColor(new Color(argb, true));
        g.fillRect(x1, y1, x2 - x1, y2 - y1);
    }

    /** Fills top to bottom, from one colour to the other. */
    public void m_280024_(int x1, int y1, int x2, int y2, int from, int to) {
        g.setPaint(new GradientPaint(0, y1, new Color(from, true), 0, y2, new Color(to, true)));
        g.fillRect(x1, y1, x2 - x1, y2 - y1);
    }

    public void m_280488_(Font font, String text, int x, int y, int rgb) {
        g.setFont(font.awt);
        g.setColor(new Color(rgb));
        g.drawString(Font.plain(text), x, y + 7);
    }

    public void m_280137_(Font font, String text, int centerX, int y, int rgb) {
        m_280488_(font, text, centerX - font.width(text) / 2, y, rgb);
    }

    /** Draws the region (u, v, uWidth, vHeight) of the texture, in its pixels, into the rectangle. */
    public void m_280411_(ResourceLocation texture, int x, int y, int width, int height, float u, float v,
            int uWidth, int vHeight, int textureWidth, int textureHeight) {
        DynamicTexture t = textures.getTexture(texture);
        if (t != null) {
            g.drawImage(t.image, x, y, x + width, y + height, (int) u, (int) v, (int) u + uWidth, (int) v + vHeight, null);
        }
    }
}
