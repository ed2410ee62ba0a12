// Stand-in for Minecraft 1.20.1 (not the real class): a literal chat text with one style.
package net.minecraft.network.chat;

public class Component {
    private final String text;
    private Style style = Style.f_131099_;

    private Component(String text) {
        this.text = text;
    }

    public static Component m_237113_(String text) {
        return new Component(text);
    }

    public Component m_130948_(Style style) {
        this.style = style;
        return this;
    }

    public Style getStyle() {
        return style;
    }

    public String getString() {
        return text;
    }
}
