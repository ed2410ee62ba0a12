// Stand-in for Minecraft 1.20.1 (not the real class): a widget with bounds.
package net.minecraft.client.gui.components;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.events.GuiEventListener;

public abstract class AbstractWidget implements GuiEventListener {
    protected final int x, y, width, height;

    protected AbstractWidget(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public int m_252907_() {
        return y;
    }

    public int m_93694_() {
        return height;
    }

    /**
     * Ignores active and visible state, unlike Minecraft, whose isMouseOver also requires both.
     */
    protected boolean isMouseOver(double mouseX, double mouseY) {
        return mouseX >= x && mouseX < x + width && mouseY >= y && mouseY < y + height;
    }

    public abstract void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick);
}
