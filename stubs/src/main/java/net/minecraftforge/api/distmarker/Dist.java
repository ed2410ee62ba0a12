// Stand-in for Forge 47 (not the real class): the side a class belongs to.
package net.minecraftforge.api.distmarker;

public enum Dist { CLIENT, DEDICATED_SERVER }
