// Stand-in for Minecraft 1.20.1 (not the real class): a one-line text input.
package net.minecraft.client.gui.components;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;

/**
 * Draws its text with an underscore that is always shown, unlike the real box, whose cursor blinks
 * and whose text scrolls.
 */
public class EditBox extends AbstractWidget {
    public String value = "";

    public EditBox(int x, int y, int width, int height) {
        super(x, y, width, height);
    }

    @Override
    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        g.m_280509_(x - 2, y - 2, x + width - 2, y + height - 2, 0x80000000);
        g.m_280488_(Minecraft.m_91087_().f_91062_, value + "_", x, y, 0xFFFFFF);
    }
}
