/*
 * Turns a screenshot, a clipboard image or an image file into encoded bytes and sends them to the
 * server as a PhotoMessage. When bytes come back, it turns them into a registered texture and a
 * clickable chat line. The three send paths share fit, toPng and toJpeg, and each one tags its
 * message with a fresh random UUID and the local player's name. onReceive decodes only images
 * whose declared sides are within MAX_SIDE and registers a DynamicTexture under a per-id
 * ResourceLocation. It stores one Entry in ENTRIES under three prefixed keys, so any of the three
 * marker forms finds the same image.
 */
package com.cylania;

import com.mojang.blaze3d.platform.NativeImage;

import java.awt.Toolkit;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.plugins.jpeg.JPEGImageWriteParam;

import net.minecraft.client.Minecraft;
import net.minecraft.client.Screenshot;
import net.minecraft.client.renderer.texture.DynamicTexture;
import net.minecraft.network.chat.ClickEvent;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.Style;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;

/**
 * 核心图片逻辑（客户端）。
 */
@OnlyIn(Dist.CLIENT)
public class PhotoChatHandler {

    /**
     * A chat click command is one of these three prefixes followed by the image id, and isMarker
     * accepts all three.
     */
    public static final String MARKER_PREFIX = "photo_chat:img:";
    public static final String LEGACY_NEO_PREFIX = "photo_chat_neo:img:";
    public static final String LEGACY_DREAM_PREFIX = "dreammod:img:";

    /** 收到的图片宽高上限，超过的不解码（截图是发送者的整个画面，文件和剪贴板图片不超过 1920×1080） */
    private static final int MAX_SIDE = 8192;

    /**
     * Filled by onReceive, which stores the same Entry under each of the three prefixes for one
     * image id.
     */
    public static final Map<String, Entry> ENTRIES = new ConcurrentHashMap<>();

    /**
     * textureKey is the string form of the ResourceLocation the texture was registered under, and
     * fullW and fullH are the decoded pixel size.
     */
    public record Entry(String sender, String textureKey, int fullW, int fullH) {}

    /**
     * Returns false for null, and a string that matches a prefix counts as a marker even with
     * nothing after it.
     */
    public static boolean isMarker(String s) {
        return s != null && (s.startsWith(MARKER_PREFIX)
                || s.startsWith(LEGACY_NEO_PREFIX)
                || s.startsWith(LEGACY_DREAM_PREFIX));
    }

    /** 截取画面，等待截图文件写出后压缩为 JPEG 发给服务端 */
    public static void sendScreenshot() {
        var mc = Minecraft.m_91087_();
        // Returns without sending unless all three client fields checked here are non-null;
        // f_91074_ is then used for chat feedback and for the sender name.
        if (mc.m_91403_() == null || mc.f_91073_ == null || mc.f_91074_ == null) return;
        try {
            // Used to pick out PNGs written by this capture; the filter below also accepts files
            // up to 50 ms older than this moment.
            long captureStart = System.currentTimeMillis();
            AtomicBoolean reported = new AtomicBoolean();
            // The callback only logs the message and sets reported, and the image itself is found
            // afterwards by scanning the screenshots folder.
            Screenshot.m_92295_(mc.f_91069_, null, mc.m_91385_(), m -> {
                PhotoChatMod.LOGGER.info("[PhotoChat] grab: {}", m.getString());
                reported.set(true);
            });

            File dir = new File(mc.f_91069_, "screenshots");
            File out = null;
            // Polls every 50 ms for up to 6 seconds and stops early only once a fresh non-empty
            // PNG has been seen and the callback has reported. If time runs out with a file found
            // but no report, the newest file is still used.
            long deadline = System.currentTimeMillis() + 6000;
            while (System.currentTimeMillis() < deadline) {
                File[] files = dir.listFiles((d, n) -> n.endsWith(".png"));
                if (files != null) {
                    for (File f : files) {
                        if (f.lastModified() >= captureStart - 50 && f.length() > 0) {
                            // Keeps the most recently modified match, so a PNG written just before
                            // the capture loses to the new one.
                            if (out == null || f.lastModified() > out.lastModified()) out = f;
                        }
                    }
                }
                if (out != null && reported.get()) break;
                Thread.sleep(50);
            }
            if (out == null) {
                mc.f_91074_.m_213846_(Component.m_237113_("§c[图片] 截图文件生成失败"));
                return;
            }

            BufferedImage img = ImageIO.read(out);
            if (img == null) {
                mc.f_91074_.m_213846_(Component.m_237113_("§c[图片] 读取截图失败"));
                return;
            }
            int sw = img.getWidth();
            int sh = img.getHeight();
            // Screenshots keep their full size and go out as JPEG at quality 0.85; if that is
            // above 1,800,000 bytes, the image is encoded once more at 0.70.
            byte[] jpg = toJpeg(img, 0.85f);
            if (jpg.length > 1_800_000) jpg = toJpeg(img, 0.70f);

            String id = UUID.randomUUID().toString();
            // The server replaces this id and the sender name when it rebroadcasts the image.
            PhotoForgeNetwork.sendToServer(new PhotoMessage(id, mc.f_91074_.m_36316_().getName(), jpg));
            mc.f_91074_.m_213846_(Component.m_237113_(
                    "§7[截图] 已发送给全服玩家（" + sw + "×" + sh + "，本地文件: " + out.getName() + "）"));
        } catch (Exception e) {
            PhotoChatMod.LOGGER.error("发送截图失败", e);
        }
    }

    /**
     * Tries three clipboard sources in order: an image, then the first readable image in a file
     * list, then a path string. Returns true only after an image has been sent. Returns false,
     * with a hint in chat, when no source gives an image of positive size, and false on any
     * exception.
     */
    public static boolean pasteFromClipboard() {
        var mc = Minecraft.m_91087_();
        if (mc.m_91403_() == null || mc.f_91073_ == null || mc.f_91074_ == null) return false;
        try {
            Transferable t = Toolkit.getDefaultToolkit().getSystemClipboard().getContents(null);
            if (t == null) return false;
            BufferedImage img = null;
            if (t.isDataFlavorSupported(DataFlavor.imageFlavor)) {
                img = (BufferedImage) t.getTransferData(DataFlavor.imageFlavor);
            }
            if (img == null && t.isDataFlavorSupported(DataFlavor.javaFileListFlavor)) {
                List<?> files = (List<?>) t.getTransferData(DataFlavor.javaFileListFlavor);
                for (Object f : files) {
                    if (f instanceof File file && file.isFile()) {
                        img = ImageIO.read(file);
                        if (img != null) break;
                    }
                }
            }
            if (img == null && t.isDataFlavorSupported(DataFlavor.stringFlavor)) {
                String path = (String) t.getTransferData(DataFlavor.stringFlavor);
                if (path != null) {
                    path = path.trim();
                    // Strips one pair of surrounding double quotes, so a copied "a b.png" becomes
                    // a b.png. A lone quote character makes substring(1, 0) throw, and the catch
                    // below turns that into false.
                    if (path.startsWith("\"") && path.endsWith("\"")) {
                        path = path.substring(1, path.length() - 1);
                    }
                    File f = new File(path);
                    if (f.isFile()) img = ImageIO.read(f);
                }
            }
            if (img == null || img.getWidth() <= 0 || img.getHeight() <= 0) {
                if (mc.f_91074_ != null) mc.f_91074_.m_213846_(
                        Component.m_237113_("§7[图片] 剪贴板里没有图片或图片文件，按 Ctrl+V 只能粘贴文字"));
                return false;
            }
            // Clipboard images are capped to 1920×1080 and sent as PNG, unlike screenshots, which
            // keep full size and go out as JPEG.
            BufferedImage small = fit(img, 1920, 1080);
            byte[] png = toPng(small);
            String id = UUID.randomUUID().toString();
            PhotoForgeNetwork.sendToServer(new PhotoMessage(id, mc.f_91074_.m_36316_().getName(), png));
            mc.f_91074_.m_213846_(Component.m_237113_("§7[图片] 已发送给全服玩家"));
            return true;
        } catch (Exception e) {
            PhotoChatMod.LOGGER.error("粘贴图片失败", e);
            return false;
        }
    }

    /**
     * Scales down to fit inside maxW×maxH, keeping the aspect ratio and never enlarging: 3840×1600
     * gives s = min(1, 0.5, 0.675) = 0.5 and so 1920×800, while 800×600 stays 800×600. Sides are
     * truncated and then clamped to at least 1. It returns a new ARGB copy even when s is 1.
     */
    private static BufferedImage fit(BufferedImage img, int maxW, int maxH) {
        double s = Math.min(1.0, Math.min((double) maxW / img.getWidth(),
                (double) maxH / img.getHeight()));
        int dw = Math.max(1, (int) (img.getWidth() * s));
        int dh = Math.max(1, (int) (img.getHeight() * s));
        BufferedImage out = new BufferedImage(dw, dh, BufferedImage.TYPE_INT_ARGB);
        out.createGraphics().drawImage(img, 0, 0, dw, dh, null);
        return out;
    }

    private static byte[] toPng(BufferedImage img) throws Exception {
        var baos = new ByteArrayOutputStream();
        ImageIO.write(img, "png", baos);
        return baos.toByteArray();
    }

    private static byte[] toJpeg(BufferedImage src, float quality) throws Exception {
        // JPEG has no alpha, so the source is first drawn onto an opaque RGB image that starts
        // black, and transparent pixels end up black.
        BufferedImage rgb = new BufferedImage(src.getWidth(), src.getHeight(), BufferedImage.TYPE_INT_RGB);
        rgb.createGraphics().drawImage(src, 0, 0, null);
        // Takes the first JPEG writer ImageIO offers; next() throws NoSuchElementException if none
        // is registered.
        ImageWriter writer = ImageIO.getImageWritersByFormatName("jpeg").next();
        JPEGImageWriteParam param = new JPEGImageWriteParam(null);
        // setCompressionQuality throws unless the mode is already MODE_EXPLICIT, so these two
        // calls must stay in this order.
        param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
        param.setCompressionQuality(quality);
        var baos = new ByteArrayOutputStream();
        // The stream is closed before toByteArray, so every written byte has reached baos.
        try (var ios = ImageIO.createImageOutputStream(baos)) {
            writer.setOutput(ios);
            writer.write(null, new IIOImage(rgb, null, null), param);
        }
        writer.dispose();
        return baos.toByteArray();
    }

    public static void openFileDialog() {
        var mc = Minecraft.m_91087_();
        // Uses the same three client checks as the other senders before opening the picker screen.
        if (mc.m_91403_() == null || mc.f_91073_ == null || mc.f_91074_ == null) return;
        mc.m_91152_(new ImageFilePickerScreen());
    }

    /**
     * Follows the same fit-to-1920×1080 PNG path as the clipboard, for one file. Failures are
     * logged and also shown in chat with the exception message.
     */
    public static void sendImageFile(File f) {
        var mc = Minecraft.m_91087_();
        try {
            BufferedImage img = ImageIO.read(f);
            if (img == null) {
                mc.f_91074_.m_213846_(Component.m_237113_("§c[图片] 无法读取该文件（不是图片？）"));
                return;
            }
            BufferedImage small = fit(img, 1920, 1080);
            byte[] png = toPng(small);
            String id = UUID.randomUUID().toString();
            PhotoForgeNetwork.sendToServer(new PhotoMessage(id, mc.f_91074_.m_36316_().getName(), png));
            mc.f_91074_.m_213846_(Component.m_237113_("§7[图片] 已发送给全服玩家"));
        } catch (Exception e) {
            PhotoChatMod.LOGGER.error("发送图片文件失败", e);
            if (mc.f_91074_ != null) mc.f_91074_.m_213846_(Component.m_237113_("§c[图片] 发送失败: " + e.getMessage()));
        }
    }

    /** 收到图片后注册贴图，并发出「点击查看」聊天消息。 */
    public static void onReceive(PhotoMessage msg) {
        var mc = Minecraft.m_91087_();
        // Returns early if m_91097_ yields null, because the texture is registered through it.
        if (mc.m_91097_() == null) return;
        try {
            BufferedImage bi;
            // Uses an ImageReader instead of ImageIO.read so the header size can be checked before
            // any pixels are decoded. Unknown formats return without any message.
            try (var in = ImageIO.createImageInputStream(new ByteArrayInputStream(msg.getImage()))) {
                var readers = ImageIO.getImageReaders(in);
                if (!readers.hasNext()) return;
                var reader = readers.next();
                try {
                    // Input is forward-only with metadata ignored, and only image 0 is read.
                    reader.setInput(in, true, true);
                    // 先只读声明的尺寸，过大的图片不解码，也不分配贴图
                    if (reader.getWidth(0) > MAX_SIDE || reader.getHeight(0) > MAX_SIDE) return;
                    bi = reader.read(0);
                } finally {
                    // dispose runs even when the size check returns early.
                    reader.dispose();
                }
            }
            if (bi == null) return;

            var key = new ResourceLocation(PhotoChatMod.MODID, "photo/" + msg.getId());
            mc.m_91097_().m_118513_(key);

            // 逐像素把 ARGB 转成 NativeImage 使用的 ABGR
            NativeImage ni = new NativeImage(bi.getWidth(), bi.getHeight(), true);
            // Packs each pixel with red and blue swapped: ARGB 0x80FF2010 (a=0x80, r=0xFF, g=0x20,
            // b=0x10) is stored as 0x801020FF. getRGB returns default sRGB ARGB whatever the image
            // type.
            for (int y = 0; y < bi.getHeight(); y++) {
                for (int x = 0; x < bi.getWidth(); x++) {
                    int argb = bi.getRGB(x, y);
                    int a = (argb >> 24) & 0xFF;
                    int r = (argb >> 16) & 0xFF;
                    int g = (argb >> 8) & 0xFF;
                    int b = argb & 0xFF;
                    ni.m_84988_(x, y, (a << 24) | (b << 16) | (g << 8) | r);
                }
            }
            mc.m_91097_().m_118495_(key, new DynamicTexture(ni));

            // The chat line's click runs this marker string as its command, and the same string is
            // one of the three keys stored below.
            String id = MARKER_PREFIX + msg.getId();
            Entry e = new Entry(msg.getSender(), key.toString(), bi.getWidth(), bi.getHeight());
            ENTRIES.put(id, e);
            // The legacy keys point to the same Entry, so markers in the older formats find this
            // image too.
            ENTRIES.put(LEGACY_NEO_PREFIX + msg.getId(), e);
            ENTRIES.put(LEGACY_DREAM_PREFIX + msg.getId(), e);

            // The texture and the Entry are kept even when there is no player to show the chat
            // line to.
            if (mc.f_91074_ != null) {
                Component message = Component.m_237113_("§7[图片] §f" + msg.getSender() + " 发送了图片，点击查看大图")
                        .m_130948_(Style.f_131099_.m_131142_(
                                new ClickEvent(ClickEvent.Action.RUN_COMMAND, id)));
                // Added straight to the local chat display, so it is not sent to the server.
                mc.f_91065_.m_93076_().m_93785_(message);
            }
        } catch (Exception e) {
            PhotoChatMod.LOGGER.error("接收图片失败", e);
        }
    }
}
