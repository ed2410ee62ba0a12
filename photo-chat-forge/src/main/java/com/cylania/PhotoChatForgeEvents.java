/*
 * Adds photo-chat controls to the chat screen and routes input to PhotoChatHandler from the Forge
 * event bus. After any screen finishes setup, onScreenInit either stores the positions of two chat
 * buttons or clears chatButtons for other screens. onRenderPost draws the buttons and
 * onMousePressed hit-tests them at those stored positions, so both rely on onScreenInit having run
 * first. A mouse press on chat text whose click value is a known marker opens
 * ScreenshotViewerScreen, Ctrl+V in chat tries a clipboard paste, and the screenshot key fires
 * from any key event.
 */
package com.cylania;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Style;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import org.lwjgl.glfw.GLFW;

/**
 * 客户端事件：
 * 1) 在聊天界面绘制【截】【图】按钮
 * 2) 拦截图片标记的点击，打开查看器
 * 3) Ctrl+V 粘贴剪贴板图片
 * 4) 处理截图热键
 */
@OnlyIn(Dist.CLIENT)
@Mod.EventBusSubscriber(modid = PhotoChatMod.MODID, value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.FORGE)
public class PhotoChatForgeEvents {

    // 按钮几何（聊天输入框右侧的两个小按钮）
    private static final int BTN_W = 34;
    private static final int BTN_H = 12;
    /**
     * Shared by the init, render and click handlers, and only meaningful while chatButtons is
     * true.
     */
    private static int btn1X, btn1Y, btn2X, btn2Y;
    private static boolean chatButtons = false;

    @SubscribeEvent
    public static void onKey(InputEvent.Key event) {
        // Only the initial press counts; repeats and releases are ignored.
        if (event.getAction() != GLFW.GLFW_PRESS) return;
        // Tested against the binding's current key, so a rebound key works too.
        if (PhotoChatClient.SCREENSHOT_KEY.m_90832_(event.getKey(), event.getScanCode())) {
            PhotoChatHandler.sendScreenshot();
        }
    }

    @SubscribeEvent
    public static void onScreenInit(ScreenEvent.Init.Post event) {
        if (!(event.getScreen() instanceof ChatScreen screen)) {
            chatButtons = false;
            return;
        }
        // Defaults to a 12-pixel row at the bottom, replaced by the position of the first EditBox
        // the chat screen holds.
        int iy = screen.f_96544_ - 12, ih = 12;
        for (GuiEventListener listener : screen.m_6702_()) {
            if (listener instanceof EditBox box) {
                iy = box.m_252907_();
                ih = box.m_93694_();
                break;
            }
        }
        // Two buttons plus a 2-pixel gap make 70 pixels, right-aligned 4 pixels from the edge; on
        // a 480-wide screen btn1X is 406 and btn2X is 442.
        int total = BTN_W * 2 + 2;
        int bx = screen.f_96543_ - 4 - total;
        int by = iy - 1;
        btn1X = bx;
        btn1Y = by;
        btn2X = bx + BTN_W + 2;
        btn2Y = by;
        chatButtons = true;
    }

    @SubscribeEvent
    public static void onRenderPost(ScreenEvent.Render.Post event) {
        if (!chatButtons || !(event.getScreen() instanceof ChatScreen)) return;
        GuiGraphics gg = event.getGuiGraphics();
        drawButton(gg, btn1X, btn1Y, "§7【截】");
        drawButton(gg, btn2X, btn2Y, "§7【图】");
    }

    private static void drawButton(GuiGraphics gg, int x, int y, String text) {
        // Dark fill, then a light top line and a dark bottom line, then the label inset 3 pixels.
        gg.m_280509_(x, y, x + BTN_W, y + BTN_H, 0xAA333333);
        gg.m_280509_(x, y, x + BTN_W, y + 1, 0xAAFFFFFF);
        gg.m_280509_(x, y + BTN_H - 1, x + BTN_W, y + BTN_H, 0xAA000000);
        gg.m_280488_(Minecraft.m_91087_().f_91062_, text, x + 3, y + 2, 0xFFFFFF);
    }

    @SubscribeEvent
    public static void onMousePressed(ScreenEvent.MouseButtonPressed.Pre event) {
        if (!(event.getScreen() instanceof ChatScreen)) return;
        if (event.getButton() != GLFW.GLFW_MOUSE_BUTTON_LEFT) return;
        // Rounded to whole pixels for the inRect tests.
        int mx = (int) Math.round(event.getMouseX());
        int my = (int) Math.round(event.getMouseY());

        if (chatButtons) {
            if (inRect(mx, my, btn1X, btn1Y)) {
                PhotoChatHandler.sendScreenshot();
                // Cancelling stops the chat screen from handling the same click as well.
                event.setCanceled(true);
                return;
            }
            if (inRect(mx, my, btn2X, btn2Y)) {
                PhotoChatHandler.openFileDialog();
                event.setCanceled(true);
                return;
            }
        }

        // 聊天中的图片标记点击 -> 打开查看器
        Style style = Minecraft.m_91087_().f_91065_.m_93076_().m_93800_(event.getMouseX(), event.getMouseY());
        // Null when no chat text lies under the pointer.
        if (style == null) return;
        ClickEvent click = style.m_131182_();
        // Only click values that isMarker accepts are handled, and a marker with no entry in
        // ENTRIES falls through to normal chat handling.
        if (click == null || click.m_130623_() == null || !PhotoChatHandler.isMarker(click.m_130623_())) return;
        PhotoChatHandler.Entry entry = PhotoChatHandler.ENTRIES.get(click.m_130623_());
        if (entry != null) {
            Minecraft.m_91087_().m_91152_(new ScreenshotViewerScreen(
                    entry.textureKey(), entry.fullW(), entry.fullH(), entry.sender()));
            event.setCanceled(true);
        }
    }

    @SubscribeEvent
    public static void onKeyPressed(ScreenEvent.KeyPressed.Pre event) {
        if (!(event.getScreen() instanceof ChatScreen)) return;
        // The key is consumed only when pasteFromClipboard returns true; otherwise the chat box
        // does its usual text paste.
        if (event.getKeyCode() == GLFW.GLFW_KEY_V
                && (event.getModifiers() & GLFW.GLFW_MOD_CONTROL) != 0
                && PhotoChatHandler.pasteFromClipboard()) {
            event.setCanceled(true);
        }
    }

    private static boolean inRect(int mx, int my, int x, int y) {
        // The right and bottom edges are exclusive, matching the drawn BTN_W×BTN_H rectangle.
        return mx >= x && mx < x + BTN_W && my >= y && my < y + BTN_H;
    }
}
