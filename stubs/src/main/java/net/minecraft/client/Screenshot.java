// Stand-in for Minecraft 1.20.1 (not the real class): saves the last frame as a PNG.
package net.minecraft.client;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

import com.mojang.blaze3d.pipeline.RenderTarget;

import net.minecraft.network.chat.Component;

public class Screenshot {
    /** Writes the target's frame into gameDir/screenshots, under a dated name when name is null. */
    public static void m_92295_(File gameDir, String name, RenderTarget target, Consumer<Component> report) {
        File dir = new File(gameDir, "screenshots");
        dir.mkdirs();
        String stamp = new SimpleDateFormat("yyyy-MM-dd_HH.mm.ss").format(new Date());
        File file = new File(dir, name != null ? name : stamp + ".png");
        for (int i = 1; name == null && file.exists(); i++) file = new File(dir, stamp + "_" + i + ".png");
        try {
            ImageIO.write(target.image, "png", file);
            report.accept(Component.m_237113_("Saved screenshot as " + file.getName()));
        } catch (Exception e) {
            report.accept(Component.m_237113_("Couldn't save screenshot: " + e.getMessage()));
        }
    }
}
