// Stand-in for Minecraft 1.20.1 (not the real class): a named, bindable key in a category.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;

public class KeyMapping {
    private final String name, category;
    private final int key;

    public KeyMapping(String name, InputConstants.Type type, int key, String category) {
        this.name = name;
        this.key = key;
        this.category = category;
    }

    public String getName() {
        return name;
    }

    public String getCategory() {
        return category;
    }

    /** Whether a key event is for the bound key (a GLFW key code). */
    public boolean m_90832_(int keysym, int scancode) {
        return keysym == key;
    }
}
