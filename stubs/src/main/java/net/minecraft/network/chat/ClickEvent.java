// Stand-in for Minecraft 1.20.1 (not the real class): what clicking a chat text does.
package net.minecraft.network.chat;

public class ClickEvent {
    private final String value;

    public ClickEvent(Action action, String value) {
        this.value = value;
    }

    public String m_130623_() {
        return value;
    }

    public enum Action { RUN_COMMAND }
}
