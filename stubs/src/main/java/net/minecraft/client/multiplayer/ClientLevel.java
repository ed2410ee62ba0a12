// Stand-in for Minecraft 1.20.1 (not the real class): the world the client stands in; the mod
// only asks whether there is one.
package net.minecraft.client.multiplayer;

public class ClientLevel {
}
