// Stand-in for Minecraft 1.20.1 (not the real class): a namespaced id, "namespace:path".
package net.minecraft.resources;

/**
 * Unlike the real class, this does not check ids for invalid characters.
 */
public class ResourceLocation {
    private final String id;

    public ResourceLocation(String namespace, String path) {
        this(namespace + ":" + path);
    }

    public ResourceLocation(String id) {
        this.id = id.contains(":") ? id : "minecraft:" + id;
    }

    @Override
    public String toString() {
        return id;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ResourceLocation other && other.id.equals(id);
    }

    @Override
    public int hashCode() {
        return id.hashCode();
    }
}
