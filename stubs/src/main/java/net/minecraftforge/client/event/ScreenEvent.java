// Stand-in for Forge 47 (not the real class): the screen events the mod listens to.
package net.minecraftforge.client.event;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraftforge.eventbus.api.Event;

public class ScreenEvent extends Event {
    private final Screen screen;

    public ScreenEvent(Screen screen) {
        this.screen = screen;
    }

    public Screen getScreen() {
        return screen;
    }

    public static class Init {
        /** After the screen's own init has placed its widgets. */
        public static class Post extends ScreenEvent {
            public Post(Screen screen) {
                super(screen);
            }
        }
    }

    public static class Render {
        /** After the screen has drawn itself. */
        public static class Post extends ScreenEvent {
            private final GuiGraphics guiGraphics;

            public Post(Screen screen, GuiGraphics guiGraphics) {
                super(screen);
                this.guiGraphics = guiGraphics;
            }

            public GuiGraphics getGuiGraphics() {
                return guiGraphics;
            }
        }
    }

    public static class MouseButtonPressed {
        /** Before the screen's own handler, which is skipped when this is cancelled. */
        public static class Pre extends ScreenEvent {
            private final double mouseX, mouseY;
            private final int button;

            public Pre(Screen screen, double mouseX, double mouseY, int button) {
                super(screen);
                this.mouseX = mouseX;
                this.mouseY = mouseY;
                this.button = button;
            }

            public double getMouseX() {
                return mouseX;
            }

            public double getMouseY() {
                return mouseY;
            }

            public int getButton() {
                return button;
            }
        }
    }

    public static class KeyPressed {
        /** Before the screen's own handler, which is skipped when this is cancelled. */
        public static class Pre extends ScreenEvent {
            private final int keyCode, modifiers;

            public Pre(Screen screen, int keyCode, int modifiers) {
                super(screen);
                this.keyCode = keyCode;
                this.modifiers = modifiers;
            }

            public int getKeyCode() {
                return keyCode;
            }

            public int getModifiers() {
                return modifiers;
            }
        }
    }
}
