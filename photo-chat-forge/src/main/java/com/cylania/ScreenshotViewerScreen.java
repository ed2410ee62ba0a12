/*
 * Shows a registered image texture full screen, centred on a dark gradient, with pan and zoom.
 * zoom, offsetX and offsetY persist across frames: the scroll, click and drag handlers change
 * them, and render reads them each frame. A second left click within 300 ms resets all three, and
 * any key press closes the screen.
 */
package com.cylania;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.lwjgl.glfw.GLFW;

/**
 * 截图预览界面。
 */
@OnlyIn(Dist.CLIENT)
public class ScreenshotViewerScreen extends Screen {

    private final String textureKey;
    private final int imgW;
    private final int imgH;
    private final String sender;

    /**
     * The scroll handler keeps zoom within 0.5 to 4.0; the offsets are screen pixels added after
     * centring.
     */
    private double zoom = 1.0;
    private double offsetX = 0;
    private double offsetY = 0;
    private boolean dragging = false;
    private double lastMouseX = 0;
    private double lastMouseY = 0;
    private long lastClickTime = 0;

    public ScreenshotViewerScreen(String textureKey, int imgW, int imgH, String sender) {
        super(Component.m_237113_("图片"));
        this.textureKey = textureKey;
        this.imgW = imgW;
        this.imgH = imgH;
        this.sender = sender;
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        guiGraphics.m_280024_(0, 0, this.f_96543_, this.f_96544_, 0xC0101010, 0xE0000000);

        // Fits the image into the screen less 40 px of width and 60 px of height, then applies
        // zoom, enlarging small images too. A 1920×1080 image on an 854×480 screen gives
        // min(814/1920, 420/1080) ≈ 0.389, so at zoom 1 it draws at about 746×420.
        double baseScale = Math.min((double) (this.f_96543_ - 40) / imgW, (double) (this.f_96544_ - 60) / imgH);
        double scale = baseScale * zoom;

        int w = (int) (imgW * scale);
        int h = (int) (imgH * scale);
        int x = (int) ((this.f_96543_ - w) / 2.0 + offsetX);
        // The -10 lifts the image clear of the two text lines drawn near the bottom.
        int y = (int) ((this.f_96544_ - h) / 2.0 - 10 + offsetY);

        // Source region and texture size are both the full imgW×imgH, so the whole texture is
        // stretched into w×h.
        guiGraphics.m_280411_(new ResourceLocation(textureKey),
                x, y, w, h, 0, 0, imgW, imgH, imgW, imgH);

        guiGraphics.m_280137_(this.f_96547_,
                "图片 by " + sender + "（" + imgW + "×" + imgH + "，缩放 " + (int) (zoom * 100) + "%）",
                this.f_96543_ / 2, this.f_96544_ - 20, 0xFFFFFF);
        guiGraphics.m_280137_(this.f_96547_,
                "滚轮缩放 · 按住左键拖动 · 双击复位 · ESC 关闭",
                this.f_96543_ / 2, this.f_96544_ - 32, 0xAAAAAA);
    }

    @Override
    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        // Each scroll step multiplies or divides zoom by 1.1. Only the sign of delta counts, so
        // delta 0 zooms out, and the mouse position does not move the zoom centre.
        double factor = delta > 0 ? 1.1 : 1 / 1.1;
        zoom = Math.max(0.5, Math.min(4.0, zoom * factor));
        return true;
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (button == GLFW.GLFW_MOUSE_BUTTON_LEFT) {
            long now = System.currentTimeMillis();
            // A second left press within 300 ms resets the view. lastClickTime is cleared so that
            // a third quick press starts a drag instead of another reset.
            if (now - lastClickTime < 300) {
                zoom = 1.0;
                offsetX = 0;
                offsetY = 0;
                lastClickTime = 0;
                return true;
            }
            lastClickTime = now;
            dragging = true;
            lastMouseX = mouseX;
            lastMouseY = mouseY;
            return true;
        }
        return super.m_6375_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (dragging && button == GLFW.GLFW_MOUSE_BUTTON_LEFT) {
            // Pans by the change since the last event rather than by dragX and dragY, moving one
            // screen pixel per pixel of mouse movement at any zoom.
            offsetX += (mouseX - lastMouseX);
            offsetY += (mouseY - lastMouseY);
            lastMouseX = mouseX;
            lastMouseY = mouseY;
            return true;
        }
        return super.m_7979_(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        // Releasing any button ends dragging.
        dragging = false;
        return super.m_6348_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Every key, not only ESC, closes the screen through m_7379_.
        this.m_7379_();
        return true;
    }
}
