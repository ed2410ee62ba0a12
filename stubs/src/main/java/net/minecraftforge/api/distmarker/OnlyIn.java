// Stand-in for Forge 47 (not the real class): marks client-only classes; nothing reads it here.
package net.minecraftforge.api.distmarker;

public @interface OnlyIn {
    Dist value();
}
