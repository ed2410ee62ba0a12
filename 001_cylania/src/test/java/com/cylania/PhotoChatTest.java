package com.cylania;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_A;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_ESCAPE;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_F5;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_T;
import static org.lwjgl.glfw.GLFW.GLFW_KEY_V;
import static org.lwjgl.glfw.GLFW.GLFW_MOD_CONTROL;
import static org.lwjgl.glfw.GLFW.GLFW_PRESS;
import static org.lwjgl.glfw.GLFW.GLFW_REPEAT;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.main.Main;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.fml.ModLoader;
import net.minecraftforge.network.NetworkRegistry;

/** The jobs, through the mod as the stand-in host loads and drives it (GUI pixels, 427×240). */
class PhotoChatTest {
    private static final String PICTURE_LINE = "§7[图片] §fTester 发送了图片，点击查看大图";

    @TempDir
    static Path home;
    static File pictures;
    static Minecraft mc;

    @BeforeAll
    static void boot() throws Exception {
        System.setProperty("user.home", home.toString());
        pictures = home.resolve("Pictures").toFile();
        new File(pictures, "b").mkdirs();
        new File(pictures, "A").mkdirs();
        picture("Pictures/z.PNG", 4000, 1000, 0x336699);
        picture("Pictures/c.jpg", 8, 8, 0x000000);
        Files.writeString(pictures.toPath().resolve("bad.png"), "not a picture");
        Files.writeString(pictures.toPath().resolve("notes.txt"), "text");
        mc = Main.start("Tester", home.resolve("game").toFile());
    }

    @BeforeEach
    void closeScreen() {
        mc.m_91152_(null);
    }

    static File picture(String name, int width, int height, int rgb) throws Exception {
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) for (int x = 0; x < width; x++) img.setRGB(x, y, rgb);
        File file = home.resolve(name).toFile();
        ImageIO.write(img, "png", file);
        return file;
    }

    static List<Component> chat() {
        return mc.f_91065_.m_93076_().lines;
    }

    /** The chat line n places above the newest. */
    static String line(int n) {
        return chat().get(chat().size() - 1 - n).getString();
    }

    static PhotoChatHandler.Entry newestPicture() {
        for (int n = chat().size() - 1; ; n--) {
            var click = chat().get(n).getStyle().m_131182_();
            if (click != null) return PhotoChatHandler.ENTRIES.get(click.m_130623_());
        }
    }

    /** A left click; tells whether the mod cancelled it. */
    static boolean click(double x, double y) {
        boolean cancelled = mc.mouseClicked(x, y, 0);
        mc.mouseReleased(x, y, 0);
        return cancelled;
    }

    static boolean key(int key, int action, int modifiers) {
        return mc.keyPress(key, 0, action, modifiers);
    }

    static Object field(Object o, String name) throws Exception {
        Field f = o.getClass().getDeclaredField(name);
        f.setAccessible(true);
        return f.get(o);
    }

    @Test
    void modLoadsWithItsKeyAndChannel() {
        assertTrue(ModLoader.MODS.stream().anyMatch(m -> m instanceof PhotoChatMod));
        KeyMapping key = mc.keyMappings.stream().filter(k -> k.getName().equals("key.photochat.screenshot")).findFirst().orElseThrow();
        assertEquals("key.categories.photochat", key.getCategory());
        assertTrue(key.m_90832_(294, 0));
        var channel = NetworkRegistry.CHANNELS.get(new ResourceLocation("photo_chat_forge", "photo"));
        assertEquals(0, channel.encode(new PhotoMessage("id", "name", new byte[0])).readByte());
    }
}
