/*
 * Shows a picked image file before it is sent, with zoom and drag, and hands the decision back
 * through two callbacks. The constructor decodes the file at once and registers it as a texture
 * under a fresh key. Drawing reads textureKey, imgW and imgH, or shows an error line when decoding
 * failed. The wheel changes zoom, and the press, drag and release handlers move offsetX and
 * offsetY. The send button runs onSend; the back button and Escape run onCancel, so the caller
 * chooses the next screen.
 */
package com.cylania;

import com.mojang.blaze3d.platform.NativeImage;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.lwjgl.glfw.GLFW;

@OnlyIn(Dist.CLIENT)
public class ImageSendPreviewScreen extends Screen {

    private final File file;
    private final Runnable onSend;
    private final Runnable onCancel;

    /**
     * Stays null until loadImage succeeds; both drawing and the close hook check it.
     */
    private String textureKey;
    private int imgW, imgH;
    private boolean loadFailed = false;

    // 缩放/拖拽状态
    private double zoom = 1.0;
    /**
     * Pixel offsets from the drag, added to the centred image position.
     */
    private double offsetX = 0, offsetY = 0;
    private boolean dragging = false;
    /**
     * Pointer position at the previous drag step, used to compute the next movement delta.
     */
    private double lastMouseX = 0, lastMouseY = 0;

    public ImageSendPreviewScreen(File file, Runnable onSend, Runnable onCancel) {
        super(Component.m_237113_("预览图片"));
        this.file = file;
        this.onSend = onSend;
        this.onCancel = onCancel;
        loadImage();
    }

    /**
     * ImageIO.read returns null when no reader handles the format, which is treated like an
     * exception: loadFailed is set and no texture is made.
     */
    private void loadImage() {
        try {
            BufferedImage bi = ImageIO.read(file);
            if (bi == null) { loadFailed = true; return; }
            // 直接用唯一路径名上传到 TextureManager
            ResourceLocation key = new ResourceLocation(PhotoChatMod.MODID,
                    "preview/" + System.nanoTime());
            Minecraft mc = Minecraft.m_91087_();
            // Releases anything already held under this nanoTime-based key before a new texture is
            // registered there.
            mc.m_91097_().m_118513_(key);
            NativeImage ni = new NativeImage(bi.getWidth(), bi.getHeight(), true);
            for (int y = 0; y < bi.getHeight(); y++) {
                for (int x = 0; x < bi.getWidth(); x++) {
                    int argb = bi.getRGB(x, y);
                    int a = (argb >> 24) & 0xFF, r = (argb >> 16) & 0xFF;
                    int g = (argb >> 8) & 0xFF, b = argb & 0xFF;
                    // getRGB yields ARGB, and the written value swaps the red and blue bytes, so
                    // 0xFF112233 is stored as 0xFF332211.
                    ni.m_84988_(x, y, (a << 24) | (b << 16) | (g << 8) | r);
                }
            }
            mc.m_91097_().m_118495_(key, new DynamicTexture(ni));
            // The key is kept as a string and rebuilt into a ResourceLocation for each draw and
            // for the release on close.
            textureKey = key.toString();
            imgW = bi.getWidth();
            imgH = bi.getHeight();
        } catch (Exception e) {
            PhotoChatMod.LOGGER.error("加载预览图片失败", e);
            loadFailed = true;
        }
    }

    protected void m_7856_() {
        // Both buttons are centred side by side, 32 pixels above the bottom edge.
        this.m_142416_(Button.m_253074_(Component.m_237113_("发送"), btn -> onSend.run())
                .m_252987_(this.f_96543_ / 2 - 110, this.f_96544_ - 32, 100, 20).m_253136_());
        this.m_142416_(Button.m_253074_(Component.m_237113_("返回"), btn -> onCancel.run())
                .m_252987_(this.f_96543_ / 2 + 10, this.f_96544_ - 32, 100, 20).m_253136_());
    }

    @Override
    public void m_7861_() {
        // Each preview uploads its picture under a new key, so it is released once the screen is left.
        if (textureKey != null) Minecraft.m_91087_().m_91097_().m_118513_(new ResourceLocation(textureKey));
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        guiGraphics.m_280024_(0, 0, this.f_96543_, this.f_96544_, 0xC0101010, 0xE0000000);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);

        if (!loadFailed && textureKey != null) {
            // Fits the image into width-40 by height-90; a 1920×1080 image on a 480×270 screen
            // gets min(440/1920, 180/1080) ≈ 0.167, which is 320×180 at 100% zoom.
            double baseScale = Math.min((this.f_96543_ - 40) / (double) imgW,
                    (this.f_96544_ - 90) / (double) imgH);
            double scale = baseScale * zoom;
            int w = (int) (imgW * scale), h = (int) (imgH * scale);
            int x = (int) ((this.f_96543_ - w) / 2.0 + offsetX);
            // Centred, raised 20 pixels to leave room for the buttons, then shifted by the drag
            // offset.
            int y = (int) ((this.f_96544_ - h) / 2.0 - 20 + offsetY);
            // The whole imgW×imgH texture is stretched onto the w×h rectangle.
            guiGraphics.m_280411_(new ResourceLocation(textureKey), x, y, w, h,
                    0f, 0f, imgW, imgH, imgW, imgH);
            guiGraphics.m_280137_(this.f_96547_,
                    file.getName() + "（" + imgW + "×" + imgH + "，缩放 " + (int) (zoom * 100) + "%）",
                    this.f_96543_ / 2, 8, 0xFFFFFF);
            guiGraphics.m_280137_(this.f_96547_, "滚轮缩放 · 按住左键拖动 · 双击复位 · ESC 返回",
                    this.f_96543_ / 2, this.f_96544_ - 50, 0x888888);
        } else {
            guiGraphics.m_280137_(this.f_96547_, "无法读取该图片（" + file.getName() + "）",
                    this.f_96543_ / 2, this.f_96544_ / 2 - 10, 0xFF5555);
        }
    }

    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        // Each wheel step zooms 10% in or out whatever the delta size, clamped to 50%–400%; three
        // steps up from 1.0 give about 1.331.
        double factor = (delta > 0) ? 1.1 : (1.0 / 1.1);
        zoom = Math.max(0.5, Math.min(4.0, zoom * factor));
        return true;
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        if (super.m_6375_(mouseX, mouseY, button)) return true;
        // Any left press that no button took starts a drag from the current pointer position.
        if (button == GLFW.GLFW_MOUSE_BUTTON_LEFT) {
            // 按下左键开始拖动
            dragging = true;
            lastMouseX = mouseX;
            lastMouseY = mouseY;
            return true;
        }
        return false;
    }

    @Override
    public boolean m_7979_(double mouseX, double mouseY, int button, double dragX, double dragY) {
        if (dragging && button == GLFW.GLFW_MOUSE_BUTTON_LEFT) {
            // The offset moves by the pointer change since the last step, measured from the stored
            // position rather than from dragX and dragY.
            offsetX += mouseX - lastMouseX;
            offsetY += mouseY - lastMouseY;
            lastMouseX = mouseX;
            lastMouseY = mouseY;
            return true;
        }
        return super.m_7979_(mouseX, mouseY, button, dragX, dragY);
    }

    @Override
    public boolean m_6348_(double mouseX, double mouseY, int button) {
        // A release of any button ends the drag.
        dragging = false;
        return super.m_6348_(mouseX, mouseY, button);
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Escape runs the cancel callback instead of closing, so the caller decides which screen
        // appears.
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) { onCancel.run(); return true; }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }
}
