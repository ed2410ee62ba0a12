// Stand-in for Minecraft 1.20.1 (not the real class): a screen with widgets; its handlers return
// whether they used the input.
package net.minecraft.client.gui.screens;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.network.chat.Component;

public class Screen {
    public int f_96543_, f_96544_;
    protected Font f_96547_;
    private final List<AbstractWidget> widgets = new ArrayList<>();

    protected Screen(Component title) {
    }

    /** Sizes the screen, drops the widgets of an earlier init and runs its own init. */
    public void init(Minecraft mc, int width, int height) {
        f_96543_ = width;
        f_96544_ = height;
        f_96547_ = mc.f_91062_;
        widgets.clear();
        m_7856_();
    }

    protected void m_7856_() {
    }

    protected <T extends AbstractWidget> T m_142416_(T widget) {
        widgets.add(widget);
        return widget;
    }

    public List<? extends GuiEventListener> m_6702_() {
        return widgets;
    }

    public void m_88315_(GuiGraphics g, int mouseX, int mouseY, float partialTick) {
        for (AbstractWidget widget : widgets) widget.m_88315_(g, mouseX, mouseY, partialTick);
    }

    public boolean m_6375_(double mouseX, double mouseY, int button) {
        for (AbstractWidget widget : widgets) {
            if (widget.m_6375_(mouseX, mouseY, button)) return true;
        }
        return false;
    }

    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        return false;
    }

    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        return false;
    }

    public boolean m_6348_(double mouseX, double mouseY, int button) {
        return false;
    }

    /** Escape (256) closes the screen. */
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (keyCode != 256) return false;
        m_7379_();
        return true;
    }

    /** removed: called when another screen (or none) replaces this one. */
    public void m_7861_() {
    }

    public void m_7379_() {
        Minecraft.m_91087_().m_91152_(null);
    }
}
