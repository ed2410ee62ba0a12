// Stand-in for Minecraft 1.20.1 (not the real class): the open chat, its input along the bottom;
// Ctrl+V pastes the clipboard's text into the input.
package net.minecraft.client.gui.screens;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;

import org.lwjgl.glfw.GLFW;

import net.minecraft.client.gui.components.EditBox;
import net.minecraft.network.chat.Component;

public class ChatScreen extends Screen {
    private EditBox input;

    public ChatScreen(String initial) {
        super(Component.m_237113_("Chat"));
    }

    @Override
    protected void m_7856_() {
        input = m_142416_(new EditBox(4, f_96544_ - 12, f_96543_ - 4, 12));
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        if (keyCode != GLFW.GLFW_KEY_V || (modifiers & GLFW.GLFW_MOD_CONTROL) == 0) return super.m_7933_(keyCode, scanCode, modifiers);
        try {
            input.value += Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor);
        } catch (Exception e) {
            // nothing that reads as text
        }
        return true;
    }
}
