// Stand-in for Minecraft 1.20.1 (not the real class): the text font, a Java font 8 GUI pixels high;
// formatting codes (section sign and one character) are not drawn.
package net.minecraft.client.gui;

import java.awt.font.FontRenderContext;

public class Font {
    final java.awt.Font awt = new java.awt.Font(java.awt.Font.SANS_SERIF, java.awt.Font.PLAIN, 8);

    static String plain(String text) {
        return text.replaceAll("§.", "");
    }

    public int width(String text) {
        return (int) Math.ceil(awt.getStringBounds(plain(text), new FontRenderContext(null, false, false)).getWidth());
    }
}
