// Stand-in for Minecraft 1.20.1 (not the real class): the client. It draws each frame into its
// render target at GUI scale 2 and takes input, in GUI pixels and GLFW codes, from the window or a
// test, posting Forge's events as the real client does.
package net.minecraft.client;

import java.awt.Graphics2D;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import org.lwjgl.glfw.GLFW;

import com.mojang.authlib.GameProfile;
import com.mojang.blaze3d.pipeline.RenderTarget;
import com.mojang.logging.LogUtils;

import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.ChatScreen;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.client.renderer.texture.TextureManager;
import net.minecraft.client.server.IntegratedServer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.client.event.InputEvent;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.network.NetworkDirection;

public class Minecraft {
    private static Minecraft instance;

    public final File f_91069_;
    public ClientLevel f_91073_;
    public LocalPlayer f_91074_;
    public final Gui f_91065_ = new Gui();
    public final Font f_91062_ = new Font();
    /** The registered key mappings (the options' list in the real client). */
    public final List<KeyMapping> keyMappings = new ArrayList<>();
    public Screen screen;
    private ClientPacketListener connection;
    private final RenderTarget mainTarget = new RenderTarget(854, 480);
    private final TextureManager textureManager = new TextureManager();
    private int mouseX, mouseY;

    public Minecraft(File gameDir) {
        f_91069_ = gameDir;
        instance = this;
    }

    public static Minecraft m_91087_() {
        return instance;
    }

    public ClientPacketListener m_91403_() {
        return connection;
    }

    public RenderTarget m_91385_() {
        return mainTarget;
    }

    public TextureManager m_91097_() {
        return textureManager;
    }

    public int screenWidth() {
        return mainTarget.image.getWidth() / 2;
    }

    public int screenHeight() {
        return mainTarget.image.getHeight() / 2;
    }

    public void m_91152_(Screen next) {
        if (screen != null) screen.m_7861_();
        screen = next;
        if (next == null) return;
        next.init(this, screenWidth(), screenHeight());
        MinecraftForge.EVENT_BUS.post(new ScreenEvent.Init.Post(next));
    }

    /** Joins the server as an offline player: the server gets its player, the client its world. */
    public void join(IntegratedServer server, String name) {
        UUID id = UUID.nameUUIDFromBytes(("OfflinePlayer:" + name).getBytes(StandardCharsets.UTF_8));
        GameProfile profile = new GameProfile(id, name);
        ServerPlayer serverPlayer = new ServerPlayer(profile,
                (channel, packet) -> channel.receive(packet, NetworkDirection.PLAY_TO_CLIENT, null));
        server.players.add(serverPlayer);
        connection = new ClientPacketListener(serverPlayer);
        f_91073_ = new ClientLevel();
        f_91074_ = new LocalPlayer(profile);
        LogUtils.getLogger().info("{} joined the game", name);
    }

    /** Draws one frame: the world's plain sky, the chat, the open screen, then Render.Post. */
    public void render() {
        Graphics2D g2 = mainTarget.image.createGraphics();
        g2.scale(2, 2);
        GuiGraphics g = new GuiGraphics(g2, textureManager);
        g.m_280509_(0, 0, screenWidth(), screenHeight(), 0xFF6B8CC2);
        f_91065_.m_93076_().render(g, f_91062_, screenHeight());
        Screen shown = screen;
        if (shown != null) {
            shown.m_88315_(g, mouseX, mouseY, 0);
            MinecraftForge.EVENT_BUS.post(new ScreenEvent.Render.Post(shown, g));
        }
        g2.dispose();
    }

    /** A key event; with a screen open the screen gets presses unless KeyPressed.Pre is cancelled,
     * else T opens chat. Returns whether KeyPressed.Pre was cancelled. */
    public boolean keyPress(int key, int scanCode, int action, int modifiers) {
        boolean cancelled = false;
        Screen shown = screen;
        if (shown != null && action != GLFW.GLFW_RELEASE) {
            cancelled = MinecraftForge.EVENT_BUS.post(new ScreenEvent.KeyPressed.Pre(shown, key, modifiers));
            if (!cancelled) shown.m_7933_(key, scanCode, modifiers);
        } else if (shown == null && action == GLFW.GLFW_PRESS && key == GLFW.GLFW_KEY_T) {
            m_91152_(new ChatScreen(""));
        }
        MinecraftForge.EVENT_BUS.post(new InputEvent.Key(key, scanCode, action));
        return cancelled;
    }

    /** A mouse press; the screen gets it unless MouseButtonPressed.Pre is cancelled, which is returned. */
    public boolean mouseClicked(double x, double y, int button) {
        Screen shown = screen;
        if (shown == null) return false;
        if (MinecraftForge.EVENT_BUS.post(new ScreenEvent.MouseButtonPressed.Pre(shown, x, y, button))) return true;
        shown.m_6375_(x, y, button);
        return false;
    }

    public void mouseReleased(double x, double y, int button) {
        if (screen != null) screen.m_6348_(x, y, button);
    }

    public void mouseMoved(double x, double y) {
        mouseX = (int) x;
        mouseY = (int) y;
    }

    public void mouseDragged(double x, double y, int button, double dragX, double dragY) {
        mouseMoved(x, y);
        if (screen != null) screen.m_7979_(x, y, button, dragX, dragY);
    }

    public void mouseScrolled(double x, double y, double delta) {
        if (screen != null) screen.m_6050_(x, y, delta);
    }
}
