/*
 * Boots the client once with user.home pointed at a temporary folder holding a Pictures tree, then
 * drives the loaded mod only through key presses, mouse events, rendered frames and the chat list,
 * asserting what each feature leaves behind. Chat lines, PhotoChatHandler.ENTRIES and the frame
 * buffer are the shared state the tests read. Every test starts with no screen open but inherits
 * earlier tests' chat lines, so assertions look only at the newest lines or count lines before and
 * after an action. Coordinates given to click and the mouse methods are GUI pixels, while
 * drawnSpan and frame reads use frame pixels, twice as large.
 */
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

/** What the mod does, through the mod as the stand-in host loads and drives it (GUI pixels, 427×240). */
class PhotoChatTest {
    /**
     * Exact text of the chat line a received picture adds when the sender is Tester, the name boot
     * starts the client under; the § codes are part of the line's text.
     */
    private static final String PICTURE_LINE = "§7[图片] §fTester 发送了图片，点击查看大图";

    @TempDir
    static Path home;
    static File pictures;
    static Minecraft mc;

    @BeforeAll
    static void boot() throws Exception {
        // Set before anything else, so code that reads user.home sees the temp home; the picker
        // test checks that the picker starts in its Pictures folder.
        System.setProperty("user.home", home.toString());
        pictures = home.resolve("Pictures").toFile();
        // The folder names differ in case, and B sorts before a in plain string order, so the
        // picker test can check that folders sort ignoring case, giving [a, B].
        new File(pictures, "B").mkdirs();
        new File(pictures, "a").mkdirs();
        // Big.PNG has an upper-case extension and a 4:1 shape for the preview test; c.jpg holds
        // PNG bytes because picture() always writes PNG; bad.png is text under a picture
        // extension, and notes.txt must stay out of the image list.
        picture("Pictures/Big.PNG", 4000, 1000, 0x336699);
        picture("Pictures/c.jpg", 8, 8, 0x000000);
        Files.writeString(pictures.toPath().resolve("bad.png"), "not a picture");
        Files.writeString(pictures.toPath().resolve("notes.txt"), "text");
        // The player name Tester is what the chat lines and the relay test expect as sender; the
        // game directory is where the screenshot test looks for the saved file.
        mc = Main.start("Tester", home.resolve("game").toFile());
    }

    @BeforeEach
    void closeScreen() {
        // m_91152_ calls m_7861_ on any open screen before clearing it, so a screen left open by
        // the last test is closed first.
        mc.m_91152_(null);
    }

    /**
     * Fills one colour and writes PNG whatever the name's extension, at a path relative to home;
     * any size is written, including the 8193-wide picture the receive test needs.
     */
    static File picture(String name, int width, int height, int rgb) throws Exception {
        BufferedImage img = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < height; y++) for (int x = 0; x < width; x++) img.setRGB(x, y, rgb);
        File file = home.resolve(name).toFile();
        ImageIO.write(img, "png", file);
        return file;
    }

    /**
     * Live list with the newest line last, so a size taken before an action and compared after
     * counts the lines that action added.
     */
    static List<Component> chat() {
        return mc.f_91065_.m_93076_().lines;
    }

    /** The chat line n places above the newest. */
    static String line(int n) {
        // n = 0 gives the newest line; with fewer than n + 1 lines get throws.
        return chat().get(chat().size() - 1 - n).getString();
    }

    /**
     * Walks upward from the newest line to the first whose style gives a non-null m_131182_, then
     * looks its m_130623_ string up in ENTRIES; plain lines in between are skipped, and if none
     * qualifies the index passes zero and get throws.
     */
    static PhotoChatHandler.Entry newestPicture() {
        for (int n = chat().size() - 1; ; n--) {
            var click = chat().get(n).getStyle().m_131182_();
            if (click != null) return PhotoChatHandler.ENTRIES.get(click.m_130623_());
        }
    }

    /** A left click; tells whether the mod cancelled it. */
    static boolean click(double x, double y) {
        boolean cancelled = mc.mouseClicked(x, y, 0);
        // Sent whatever the press returned; Minecraft.mouseReleased goes straight to the open
        // screen without posting an event.
        mc.mouseReleased(x, y, 0);
        return cancelled;
    }

    /**
     * The scan code is always 0; the result is true only when a screen was open and KeyPressed.Pre
     * was cancelled, so with no screen it is false and T opens a ChatScreen.
     */
    static boolean key(int key, int action, int modifiers) {
        return mc.keyPress(key, 0, action, modifiers);
    }

    /**
     * Looks only at fields declared on the object's own runtime class; a field inherited from a
     * superclass is not found and getDeclaredField throws NoSuchFieldException.
     */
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
        // 294 is GLFW_KEY_F5, the key the screenshot tests press.
        assertTrue(key.m_90832_(294, 0));
        var channel = NetworkRegistry.CHANNELS.get(new ResourceLocation("photo_chat_forge", "photo"));
        // An encoded PhotoMessage must start with byte 0, the id PhotoForgeNetwork registers it
        // under.
        assertEquals(0, channel.encode(new PhotoMessage("id", "name", new byte[0])).readByte());
    }

    @Test
    void screenshotKeySendsTheFrame() {
        // Renders first, so the frame buffer the key captures holds a drawn frame.
        mc.render();
        key(GLFW_KEY_F5, GLFW_PRESS, 0);
        // 854×480 is the frame buffer's size, not the 427×240 GUI size; group 1 is the name of the
        // saved file.
        Matcher m = Pattern.compile("§7\\[截图] 已发送给全服玩家（854×480，本地文件: (.+\\.png)）").matcher(line(0));
        assertTrue(m.matches(), line(0));
        assertTrue(new File(mc.f_91069_, "screenshots/" + m.group(1)).isFile());
        // The relayed picture line sits just above the confirmation, so it was added first.
        assertEquals(PICTURE_LINE, line(1));
        assertEquals(854, newestPicture().fullW());
    }

    @Test
    void heldKeyOrNoWorldSendsNothing() {
        int before = chat().size();
        // A repeat event from a held key must not shoot.
        key(GLFW_KEY_F5, GLFW_REPEAT, 0);
        ClientLevel level = mc.f_91073_;
        // With no world a press must do nothing either; the finally restores the world so later
        // tests still have one.
        mc.f_91073_ = null;
        try {
            key(GLFW_KEY_F5, GLFW_PRESS, 0);
        } finally {
            mc.f_91073_ = level;
        }
        assertEquals(before, chat().size());
    }

    @Test
    void serverRelaysToAllUnderSendersOwnNameAndNewId() throws Exception {
        List<PhotoMessage> otherGot = new ArrayList<>();
        // A second player whose packet sink skips the leading id byte and decodes the rest,
        // recording each message the server relays to it.
        ServerPlayer other = new ServerPlayer(new GameProfile(UUID.randomUUID(), "Other"), (channel, packet) -> {
            packet.readByte();
            otherGot.add(PhotoMessage.decode(packet));
        });
        IntegratedServer.running.players.add(other);
        try {
            // The client claims both id and sender; the server must replace them with the
            // connection's profile name, Tester, and a fresh id.
            PhotoForgeNetwork.sendToServer(new PhotoMessage("claimed", "Mallory",
                    Files.readAllBytes(picture("r.png", 3, 2, 0x102030).toPath())));
        } finally {
            // Removed in finally so later broadcasts reach only Tester's own client.
            IntegratedServer.running.players.remove(other);
        }
        assertEquals(1, otherGot.size());
        assertEquals("Tester", otherGot.get(0).getSender());
        assertNotEquals("claimed", otherGot.get(0).getId());
        // Tester's own client gets the relay too, so its chat gains the picture line.
        assertEquals(PICTURE_LINE, line(0));
    }

    @Test
    void receivedPictureBecomesTextureAndClickableLine() throws Exception {
        PhotoForgeNetwork.sendToServer(new PhotoMessage("x", "Tester",
                Files.readAllBytes(picture("s.png", 5, 4, 0x102030).toPath())));
        // The newest line's m_131182_ value carries the marker string.
        String marker = chat().get(chat().size() - 1).getStyle().m_131182_().m_130623_();
        assertTrue(marker.startsWith(PhotoChatHandler.MARKER_PREFIX));
        PhotoChatHandler.Entry entry = PhotoChatHandler.ENTRIES.get(marker);
        // Stripping MARKER_PREFIX leaves the part that names the texture: a marker of prefix + k
        // gives the key photo_chat_forge:photo/k.
        assertEquals("photo_chat_forge:photo/" + marker.substring(PhotoChatHandler.MARKER_PREFIX.length()), entry.textureKey());
        assertEquals(5, entry.fullW());
        // The decoded picture must be registered with the texture manager under that key.
        assertNotNull(mc.m_91097_().getTexture(new ResourceLocation(entry.textureKey())));
        int before = chat().size(); // a side over 8192 is not decoded
        PhotoForgeNetwork.sendToServer(new PhotoMessage("x", "Tester",
                Files.readAllBytes(picture("wide.png", 8193, 1, 0x102030).toPath())));
        assertEquals(before, chat().size());
    }

    /** Left edge and width, in frame pixels, of the picture's colour on the frame's row 220. */
    static int[] drawnSpan(int rgb) {
        // Renders first, so the frame reflects the viewer's current zoom and offset.
        mc.render();
        BufferedImage frame = mc.m_91385_().image;
        int left = -1, width = 0;
        for (int x = 0; x < frame.getWidth(); x++) {
            // Row 220 of the 480-row frame is GUI row 110.
            int p = frame.getRGB(x, 220), d = 0;
            // s = 0, 8 and 16 compare the blue, green and red bytes; d is the largest channel
            // difference, and a pixel within 8 of the colour counts.
            for (int s = 0; s < 24; s += 8) d = Math.max(d, Math.abs((p >> s & 0xFF) - (rgb >> s & 0xFF)));
            if (d > 8) continue;
            if (left < 0) left = x;
            // Counts every matching pixel on the row, not just one run; with no match the result
            // is {-1, 0}.
            width++;
        }
        return new int[] { left, width };
    }

    @Test
    void clickingPictureLineOpensViewer() throws Exception {
        PhotoChatHandler.sendImageFile(picture("v.png", 100, 50, 0xC8285A));
        key(GLFW_KEY_T, GLFW_PRESS, 0);
        assertTrue(click(10, 186)); // the second newest line: the newest says it was sent
        assertInstanceOf(ScreenshotViewerScreen.class, mc.screen);
        // fitted: min((427 - 40) / 100, (240 - 60) / 50) = 3.6, so 360 GUI pixels wide, centred
        int[] fitted = drawnSpan(0xC8285A);
        // In frame pixels the width is 360 × 2 = 720, and the left edge is (427 − 360) / 2 = 33
        // GUI pixels, 66 in the frame.
        assertEquals(List.of(66, 720), List.of(fitted[0], fitted[1]));
        for (int i = 0; i < 20; i++) mc.mouseScrolled(200, 100, -1);
        assertEquals(360, drawnSpan(0xC8285A)[1]); // 50% at the least
        click(200, 100);
        click(200, 100);
        assertEquals(720, drawnSpan(0xC8285A)[1]); // a double-click resets
        // Pressing at (200, 100), dragging 20 GUI pixels right and releasing moves the picture's
        // left edge from 33 to 53 GUI pixels, 106 in the frame.
        mc.mouseClicked(200, 100, 0);
        mc.mouseDragged(220, 100, 0, 20, 0);
        mc.mouseReleased(220, 100, 0);
        assertEquals(106, drawnSpan(0xC8285A)[0]);
        // Pressing A closes the viewer, leaving no screen open.
        key(GLFW_KEY_A, GLFW_PRESS, 0);
        assertNull(mc.screen);
    }

    @Test
    void clickOnPlainLineOpensNothing() {
        mc.f_91074_.m_213846_(Component.m_237113_("hello"));
        key(GLFW_KEY_T, GLFW_PRESS, 0);
        // y = 195 lies one 9-pixel row below 186, the second-newest row in the viewer test, so
        // this hits the newest line, which has no m_131182_ value; the press is not cancelled and
        // the chat stays open.
        assertFalse(click(10, 195));
        assertInstanceOf(ChatScreen.class, mc.screen);
    }

    @Test
    void chatButtonsShootAndOpenPicker() {
        key(GLFW_KEY_T, GLFW_PRESS, 0);
        // Both buttons sit at the bottom right of the 427×240 GUI; a true result means
        // MouseButtonPressed.Pre was cancelled, so ChatScreen never saw the press.
        assertTrue(click(360, 230)); // 【截】
        assertTrue(line(0).startsWith("§7[截图] 已发送给全服玩家"), line(0));
        assertTrue(click(400, 230)); // 【图】
        assertInstanceOf(ImageFilePickerScreen.class, mc.screen);
    }

    @Test
    void pickerListsFoldersThenPicturesAndWalksFolders() throws Exception {
        PhotoChatHandler.openFileDialog();
        Screen picker = mc.screen;
        assertEquals(pictures, field(picker, "currentDir"));
        // Full paths are compared with the Pictures prefix removed; folders sort ignoring case,
        // and images keep bad.png for its extension but drop notes.txt.
        assertEquals("[a, B]", field(picker, "folders").toString().replace(pictures + File.separator, ""));
        assertEquals("[bad.png, Big.PNG, c.jpg]", field(picker, "images").toString().replace(pictures + File.separator, ""));
        // Rows start at GUI y 42 and are 20 high, so y 147 lies past the fifth and last row (a, B,
        // bad.png, Big.PNG, c.jpg) and must change nothing.
        click(10, 42 + 5 * 20 + 5); // below the last of the five rows
        assertSame(picker, mc.screen);
        assertEquals(pictures, field(picker, "currentDir"));
        mc.mouseScrolled(10, 50, -1);
        click(10, 47); // one row down, so the first row shows folder B
        assertEquals(new File(pictures, "B"), field(picker, "currentDir"));
        click(10, 15); // 上级
        assertEquals(pictures, field(picker, "currentDir"));
        key(GLFW_KEY_ESCAPE, GLFW_PRESS, 0);
        assertNull(mc.screen);
    }

    @Test
    void previewSendsFittedPictureAndReturnsToPicker() throws Exception {
        PhotoChatHandler.openFileDialog();
        Screen picker = mc.screen;
        click(10, 42 + 3 * 20 + 5); // Big.PNG, 4000×1000
        assertInstanceOf(ImageSendPreviewScreen.class, mc.screen);
        // The key is read while the preview is open so its release can be checked after leaving.
        var previewTexture = new ResourceLocation((String) field(mc.screen, "textureKey"));
        mc.render(); // the buttons stand above the dimmed background, in the stand-in's button grey
        // Frame pixel (210, 420) is GUI (105, 210), inside the lower button row; 0x606060 is
        // Button's fill when the mouse is not over it.
        assertEquals(0x606060, mc.m_91385_().image.getRGB(2 * 105, 2 * 210) & 0xFFFFFF);
        click(110, 215); // 发送
        assertSame(picker, mc.screen);
        assertNull(mc.m_91097_().getTexture(previewTexture)); // released on leaving
        // 4000×1000 is sent fitted to 1920 wide, keeping the 4:1 shape, so it is 480 high.
        assertEquals(List.of(1920, 480), List.of(newestPicture().fullW(), newestPicture().fullH()));
        int before = chat().size();
        // Neither 返回 nor Escape sends: each returns to the same picker, and the chat size stays
        // the same.
        click(10, 42 + 3 * 20 + 5);
        click(230, 215); // 返回
        assertSame(picker, mc.screen);
        click(10, 42 + 3 * 20 + 5);
        key(GLFW_KEY_ESCAPE, GLFW_PRESS, 0);
        assertSame(picker, mc.screen);
        assertEquals(before, chat().size());
    }

    @Test
    void fileThatIsNoPictureSaysSo() throws Exception {
        PhotoChatHandler.openFileDialog();
        click(10, 42 + 2 * 20 + 5); // bad.png
        assertTrue((boolean) field(mc.screen, "loadFailed"));
        // The preview has recorded the failed decode, so pressing 发送 reports the error instead of
        // sending.
        click(110, 215); // 发送
        assertEquals("§c[图片] 无法读取该文件（不是图片？）", line(0));
    }

    /**
     * Uses the AWT system clipboard, which throws HeadlessException when Java runs headless.
     */
    static void clipboard(Transferable contents) {
        Toolkit.getDefaultToolkit().getSystemClipboard().setContents(contents, null);
    }

    @Test
    void ctrlVSendsClipboardPicture() {
        BufferedImage img = new BufferedImage(30, 20, BufferedImage.TYPE_INT_RGB);
        // Offers only imageFlavor and returns the blank 30×20 image for any request.
        clipboard(new Transferable() {
            public DataFlavor[] getTransferDataFlavors() {
                return new DataFlavor[] { DataFlavor.imageFlavor };
            }

            public boolean isDataFlavorSupported(DataFlavor flavor) {
                return DataFlavor.imageFlavor.equals(flavor);
            }

            public Object getTransferData(DataFlavor flavor) {
                return img;
            }
        });
        key(GLFW_KEY_T, GLFW_PRESS, 0);
        // With chat open, Ctrl+V with a picture on the clipboard is cancelled and the picture is
        // sent; its line is line(1), under the notice.
        assertTrue(key(GLFW_KEY_V, GLFW_PRESS, GLFW_MOD_CONTROL));
        assertEquals(PICTURE_LINE, line(1));
        assertEquals(30, newestPicture().fullW());
    }

    @Test
    void ctrlVTakesQuotedPathButNotPlainText() throws Exception {
        // A file path wrapped in double quotes is taken as a picture file.
        clipboard(new StringSelection("\"" + picture("p.png", 7, 3, 0x445566) + "\""));
        key(GLFW_KEY_T, GLFW_PRESS, 0);
        assertTrue(key(GLFW_KEY_V, GLFW_PRESS, GLFW_MOD_CONTROL));
        assertEquals(7, newestPicture().fullW());
        clipboard(new StringSelection("just words"));
        // Plain text is not cancelled, so the chat screen gets the paste, and the mod adds a hint
        // line.
        assertFalse(key(GLFW_KEY_V, GLFW_PRESS, GLFW_MOD_CONTROL));
        assertEquals("§7[图片] 剪贴板里没有图片或图片文件，按 Ctrl+V 只能粘贴文字", line(0));
    }
}
