// Stand-in for Minecraft 1.20.1's client entry point (not the real class): loads the mods as Forge
// does, starts the integrated server, joins it, and shows the client in a Swing window.
package net.minecraft.client.main;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.io.File;
import java.util.HashSet;
import java.util.Set;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;

import org.lwjgl.glfw.GLFW;

import net.minecraft.client.Minecraft;
import net.minecraft.client.server.IntegratedServer;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.fml.ModLoader;

public class Main {
    public static void main(String[] args) throws Exception {
        String username = "Player";
        File gameDir = new File(".");
        // Only --username and --gameDir are read here, while the real entry point parses many more
        // options.
        for (int i = 0; i + 1 < args.length; i++) {
            if (args[i].equals("--username")) username = args[i + 1];
            if (args[i].equals("--gameDir")) gameDir = new File(args[i + 1]);
        }
        Minecraft mc = start(username, gameDir);
        SwingUtilities.invokeLater(() -> openWindow(mc));
    }

    /** Loads the mods, registers their key mappings, starts the server and joins it; once a process. */
    public static synchronized Minecraft start(String username, File gameDir) throws Exception {
        if (Minecraft.m_91087_() != null) return Minecraft.m_91087_();
        gameDir.mkdirs();
        Minecraft mc = new Minecraft(gameDir);
        ModLoader.loadMods();
        ModLoader.MOD_BUS.post(new RegisterKeyMappingsEvent(mc.keyMappings));
        mc.join(new IntegratedServer(), username);
        return mc;
    }

    private static void openWindow(Minecraft mc) {
        JPanel panel = new JPanel() {
            @Override
            protected void paintComponent(Graphics g) {
                g.drawImage(mc.m_91385_().image, 0, 0, null);
            }
        };
        // The frame is shown at a fixed double scale, so every mouse position below is halved into
        // game coordinates; the real client takes its scale from the options and the window size.
        panel.setPreferredSize(new Dimension(mc.screenWidth() * 2, mc.screenHeight() * 2));
        panel.setFocusable(true);
        panel.setFocusTraversalKeysEnabled(false);
        Set<Integer> held = new HashSet<>();
        panel.addKeyListener(new KeyAdapter() {
            @Override
            public void keyPressed(KeyEvent e) {
                int key = glfwKey(e.getKeyCode());
                mc.keyPress(key, e.getKeyCode(), held.add(key) ? GLFW.GLFW_PRESS : GLFW.GLFW_REPEAT, modifiers(e));
            }

            @Override
            public void keyReleased(KeyEvent e) {
                int key = glfwKey(e.getKeyCode());
                held.remove(key);
                mc.keyPress(key, e.getKeyCode(), GLFW.GLFW_RELEASE, modifiers(e));
            }
        });
        MouseAdapter mouse = new MouseAdapter() {
            private int button;
            private double lastX, lastY;

            @Override
            public void mousePressed(MouseEvent e) {
                button = e.getButton() == MouseEvent.BUTTON3 ? 1 : e.getButton() == MouseEvent.BUTTON2 ? 2 : 0;
                mouseMoved(e);
                mc.mouseClicked(lastX, lastY, button);
            }

            @Override
            public void mouseReleased(MouseEvent e) {
                mc.mouseReleased(e.getX() / 2.0, e.getY() / 2.0, button);
            }

            @Override
            public void mouseDragged(MouseEvent e) {
                double x = e.getX() / 2.0, y = e.getY() / 2.0;
                mc.mouseDragged(x, y, button, x - lastX, y - lastY);
                lastX = x;
                lastY = y;
            }

            @Override
            public void mouseMoved(MouseEvent e) {
                lastX = e.getX() / 2.0;
                lastY = e.getY() / 2.0;
                mc.mouseMoved(lastX, lastY);
            }

            @Override
            public void mouseWheelMoved(MouseWheelEvent e) {
                mc.mouseScrolled(e.getX() / 2.0, e.getY() / 2.0, -e.getPreciseWheelRotation());
            }
        };
        panel.addMouseListener(mouse);
        panel.addMouseMotionListener(mouse);
        panel.addMouseWheelListener(mouse);
        JFrame frame = new JFrame("Minecraft 1.20.1 (stand-in)");
        frame.add(panel);
        frame.pack();
        // The window cannot be resized, unlike the real game window.
        frame.setResizable(false);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setVisible(true);
        panel.requestFocusInWindow();
        // Frames are drawn about 30 times a second on the Swing event thread, not in the real
        // client's own render loop.
        new Timer(33, e -> {
            mc.render();
            panel.repaint();
        }).start();
    }

    /** Letters and digits share their codes; F1-F12, Escape, Enter and Backspace differ. */
    private static int glfwKey(int awtKey) {
        if (awtKey >= KeyEvent.VK_F1 && awtKey <= KeyEvent.VK_F12) return GLFW.GLFW_KEY_F1 + awtKey - KeyEvent.VK_F1;
        return switch (awtKey) {
            case KeyEvent.VK_ESCAPE -> GLFW.GLFW_KEY_ESCAPE;
            case KeyEvent.VK_ENTER -> GLFW.GLFW_KEY_ENTER;
            case KeyEvent.VK_BACK_SPACE -> GLFW.GLFW_KEY_BACKSPACE;
            default -> awtKey;
        };
    }

    private static int modifiers(KeyEvent e) {
        return (e.isShiftDown() ? GLFW.GLFW_MOD_SHIFT : 0) | (e.isControlDown() ? GLFW.GLFW_MOD_CONTROL : 0)
                | (e.isAltDown() ? GLFW.GLFW_MOD_ALT : 0);
    }
}
