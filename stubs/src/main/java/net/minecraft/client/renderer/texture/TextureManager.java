// Stand-in for Minecraft 1.20.1 (not the real class): textures by key.
package net.minecraft.client.renderer.texture;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;

/**
 * An unknown key gives null here, while the real manager creates and loads a texture for it.
 */
public class TextureManager {
    private final Map<ResourceLocation, DynamicTexture> textures = new ConcurrentHashMap<>();

    public void m_118495_(ResourceLocation key, DynamicTexture texture) {
        textures.put(key, texture);
    }

    public void m_118513_(ResourceLocation key) {
        textures.remove(key);
    }

    public DynamicTexture getTexture(ResourceLocation key) {
        return textures.get(key);
    }
}
