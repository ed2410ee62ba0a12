// Stand-in for Minecraft 1.20.1 (not the real class): a text style; only its click event here.
package net.minecraft.network.chat;

public class Style {
    public static final Style f_131099_ = new Style(null);

    private final ClickEvent clickEvent;

    private Style(ClickEvent clickEvent) {
        this.clickEvent = clickEvent;
    }

    public Style m_131142_(ClickEvent clickEvent) {
        return new Style(clickEvent);
    }

    public ClickEvent m_131182_() {
        return clickEvent;
    }
}
