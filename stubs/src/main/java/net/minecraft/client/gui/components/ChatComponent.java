// Stand-in for Minecraft 1.20.1 (not the real class): the chat lines, newest at the bottom.
package net.minecraft.client.gui.components;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.mojang.logging.LogUtils;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;

public class ChatComponent {
    private static final int LINE_HEIGHT = 9, WIDTH = 320, SHOWN = 10;

    public final List<Component> lines = new CopyOnWriteArrayList<>();

    public void m_93785_(Component message) {
        lines.add(message);
        LogUtils.getLogger().info("[CHAT] {}", message.getString());
    }

    /** Top of the n-th newest line: the lines stack upwards from 40 above the screen's bottom. */
    private static int lineTop(int screenHeight, int n) {
        return screenHeight - 40 - (n + 1) * LINE_HEIGHT;
    }

    public void render(GuiGraphics g, Font font, int screenHeight) {
        for (int n = 0; n < Math.min(SHOWN, lines.size()); n++) {
            int y = lineTop(screenHeight, n);
            g.m_280509_(0, y, WIDTH, y + LINE_HEIGHT, 0x80000000);
            g.m_280488_(font, lines.get(lines.size() - 1 - n).getString(), 2, y + 1, 0xFFFFFF);
        }
    }

    /** The style of the line under the point while chat is open, else null. */
    public Style m_93800_(double x, double y) {
        Minecraft mc = Minecraft.m_91087_();
        if (!(mc.screen instanceof ChatScreen) || x < 0 || x >= WIDTH) return null;
        for (int n = 0; n < Math.min(SHOWN, lines.size()); n++) {
            int top = lineTop(mc.screenHeight(), n);
            if (y >= top && y < top + LINE_HEIGHT) return lines.get(lines.size() - 1 - n).getStyle();
        }
        return null;
    }
}
