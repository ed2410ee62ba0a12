/*
 * Lets the player browse local folders and pick an image file to send in chat. The constructor
 * picks a start folder, and the setup hook adds toolbar buttons and then calls reload. Reload
 * refills the folders and images lists, which drawing and clicking both index as one combined
 * list, folders first. Clicking a folder calls enterDir, which swaps currentDir and reloads;
 * clicking an image opens ImageSendPreviewScreen, whose callbacks come back to this same instance.
 * The scroll field is shared by the wheel, draw and click handlers, and only drawing clamps it
 * from above.
 */
package com.cylania;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.Button;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

import org.lwjgl.glfw.GLFW;

@OnlyIn(Dist.CLIENT)
public class ImageFilePickerScreen extends Screen {

    /**
     * Matching ignores case because isImage lowercases the name first, so "Photo.JPG" matches
     * ".jpg".
     */
    private static final String[] IMAGE_EXTS = { ".png", ".jpg", ".jpeg", ".gif", ".bmp" };

    private static final int ROW_H = 20;
    /**
     * The list occupies y from LIST_TOP to height minus LIST_BOTTOM_PAD, so a 240-pixel-high
     * screen shows (240-42-40)/20 = 7 rows.
     */
    private static final int LIST_TOP = 42;
    private static final int LIST_BOTTOM_PAD = 40;

    private File currentDir;
    private final List<File> folders = new ArrayList<>();
    private final List<File> images = new ArrayList<>();
    private int scroll = 0;
    /**
     * Set by reload when listFiles returns null, so the empty-list message can tell an unreadable
     * folder from an empty one.
     */
    private boolean dirUnreadable = false;

    public ImageFilePickerScreen() {
        super(Component.m_237113_("选择图片"));
        String home = System.getProperty("user.home");
        // The base is user.home, or "." when that property is missing or empty; Pictures under it
        // is preferred, else the base folder itself.
        File start = new File(home != null && !home.isEmpty() ? home : ".", "Pictures");
        if (!start.isDirectory()) {
            start = new File(home != null && !home.isEmpty() ? home : ".");
        }
        this.currentDir = start;
        PhotoChatMod.LOGGER.info("[ImagePicker] start dir = {}", currentDir.getAbsolutePath());
    }

    private static boolean isImage(File f) {
        String n = f.getName().toLowerCase();
        for (String e : IMAGE_EXTS) {
            if (n.endsWith(e)) return true;
        }
        return false;
    }

    /**
     * Pictures and Desktop buttons are added only when those folders exist, and qx moves past each
     * one so the game-directory button sits right after whichever ones appeared; reload runs last
     * so the list matches currentDir.
     */
    protected void m_7856_() {
        // 上一级目录
        this.m_142416_(Button.m_253074_(Component.m_237113_("↑ 上级"), btn -> {
            File parent = currentDir.getParentFile();
            // At a filesystem root getParentFile returns null, so the button then does nothing.
            if (parent != null && parent.isDirectory()) enterDir(parent);
        }).m_252987_(4, 8, 64, 20).m_253136_());

        String home = System.getProperty("user.home");
        File pictures = home == null ? null : new File(home, "Pictures");
        File desktop = home == null ? null : new File(home, "Desktop");
        File gameDir = Minecraft.m_91087_().f_91069_;

        int qx = 72;
        if (pictures != null && pictures.isDirectory()) {
            this.m_142416_(Button.m_253074_(Component.m_237113_("我的图片"), btn -> enterDir(pictures))
                    .m_252987_(qx, 8, 64, 20).m_253136_());
            qx += 68;
        }
        if (desktop != null && desktop.isDirectory()) {
            this.m_142416_(Button.m_253074_(Component.m_237113_("桌面"), btn -> enterDir(desktop))
                    .m_252987_(qx, 8, 52, 20).m_253136_());
            qx += 56;
        }
        this.m_142416_(Button.m_253074_(Component.m_237113_("游戏目录"), btn -> enterDir(gameDir))
                .m_252987_(qx, 8, 68, 20).m_253136_());

        this.m_142416_(Button.m_253074_(Component.m_237113_("关闭"), btn -> this.m_7379_())
                .m_252987_(this.f_96543_ - 60, 8, 56, 20).m_253136_());

        reload();
    }

    /**
     * Both lists and scroll are reset before listing, so every folder opens at the top; entries
     * are sorted by name ignoring case, readable subfolders go to folders, files with an image
     * extension go to images, and everything else is dropped.
     */
    private void reload() {
        folders.clear();
        images.clear();
        scroll = 0;
        File[] files = currentDir.listFiles();
        dirUnreadable = (files == null);
        if (files != null) {
            Arrays.sort(files, Comparator.comparing(File::getName, String.CASE_INSENSITIVE_ORDER));
            for (File f : files) {
                if (f.isDirectory() && f.canRead()) folders.add(f);
                else if (f.isFile() && isImage(f)) images.add(f);
            }
        }
        PhotoChatMod.LOGGER.info("[ImagePicker] dir={} unreadable={} folders={} images={}",
                currentDir.getAbsolutePath(), dirUnreadable, folders.size(), images.size());
    }

    /**
     * Null, non-directory or unreadable targets are ignored, leaving currentDir and both lists as
     * they were.
     */
    private void enterDir(File dir) {
        if (dir != null && dir.isDirectory() && dir.canRead()) {
            currentDir = dir;
            reload();
        }
    }

    /**
     * Sending goes through PhotoChatHandler and then shows this picker again; cancelling only
     * shows it again, so currentDir is kept either way.
     */
    private void previewImage(File f) {
        Minecraft.m_91087_().m_91152_(new ImageSendPreviewScreen(f, () -> {
            PhotoChatHandler.sendImageFile(f);
            Minecraft.m_91087_().m_91152_(this);
        }, () -> Minecraft.m_91087_().m_91152_(this)));
    }

    private int visibleRows() {
        // Never below 1, even when the screen is too short to fit a full row.
        return Math.max(1, (f_96544_ - LIST_TOP - LIST_BOTTOM_PAD) / ROW_H);
    }

    @Override
    public void m_88315_(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        guiGraphics.m_280024_(0, 0, this.f_96543_, this.f_96544_, 0xC0101010, 0xE0000000);
        super.m_88315_(guiGraphics, mouseX, mouseY, partialTick);
        guiGraphics.m_280488_(this.f_96547_, "选择图片 - " + currentDir.getAbsolutePath(), 8, 30, 0xFFFFFF);

        int total = folders.size() + images.size();
        int rows = visibleRows();
        // Clamped here on every frame because the wheel handler only stops at zero; for example 12
        // entries with 7 visible rows gives maxScroll 5.
        int maxScroll = Math.max(0, total - rows);
        if (scroll > maxScroll) scroll = maxScroll;

        // i runs over the combined list, where indices below folders.size() are folders and later
        // ones are images shifted by that count; with 3 folders, i = 4 draws images.get(1).
        for (int i = scroll, y = LIST_TOP; i < total && y < this.f_96544_ - LIST_BOTTOM_PAD; i++, y += ROW_H) {
            File f = (i < folders.size()) ? folders.get(i) : images.get(i - folders.size());
            boolean isDir = (i < folders.size());
            boolean hovered = mouseY >= y && mouseY < y + ROW_H && mouseX >= 0 && mouseX < this.f_96543_;
            if (hovered) guiGraphics.m_280509_(0, y, this.f_96543_, y + ROW_H, 0x40FFFFFF);
            // Folders are drawn blue with a trailing slash, and images white.
            int color = isDir ? 0x66AAFF : 0xFFFFFF;
            guiGraphics.m_280488_(this.f_96547_, f.getName() + (isDir ? "/" : ""), 10, y + 5, color);
        }

        if (total == 0) {
            // dirUnreadable picks which message explains the empty list.
            String msg = dirUnreadable ? "（无法读取该目录，试试其他位置）" : "（此文件夹内没有图片/子文件夹）";
            guiGraphics.m_280488_(this.f_96547_, msg, 10, LIST_TOP + 4, 0x888888);
        }

        guiGraphics.m_280488_(this.f_96547_,
                "文件夹 " + folders.size() + " 个 / 图片 " + images.size() + " 张，点击图片预览（滚轮翻页）",
                8, this.f_96544_ - 28, 0xAAAAAA);
    }

    @Override
    public boolean m_6375_(double mouseX, double mouseY, int button) {
        // Toolbar buttons get the click first via super.
        if (super.m_6375_(mouseX, mouseY, button)) return true;
        if (button != GLFW.GLFW_MOUSE_BUTTON_LEFT) return false;
        int total = folders.size() + images.size();
        if (total == 0) return false;
        // 只响应列表区域内的点击
        if (mouseY < LIST_TOP || mouseY >= this.f_96544_ - LIST_BOTTOM_PAD) return false;
        // Uses the same row mapping as drawing: mouseY 85 gives (85-42)/20 = 2, so the clicked
        // entry is scroll + 2.
        int row = (int) ((mouseY - LIST_TOP) / ROW_H);
        if (row < 0) return false;
        int idx = scroll + row;
        // Clicks below the last entry fall through unhandled.
        if (idx >= total) return false;
        File f = (idx < folders.size()) ? folders.get(idx) : images.get(idx - folders.size());
        if (idx < folders.size()) enterDir(f);
        else previewImage(f);
        return true;
    }

    public boolean m_6050_(double mouseX, double mouseY, double delta) {
        // Moves one row per wheel event whatever the delta size, with positive delta scrolling
        // toward the top; only the lower bound is enforced here.
        scroll -= (int) Math.signum(delta);
        if (scroll < 0) scroll = 0;
        return true;
    }

    @Override
    public boolean m_7933_(int keyCode, int scanCode, int modifiers) {
        // Escape closes the picker the same way the close button does.
        if (keyCode == GLFW.GLFW_KEY_ESCAPE) { this.m_7379_(); return true; }
        return super.m_7933_(keyCode, scanCode, modifiers);
    }
}
