// Stand-in for Minecraft 1.20.1 (not the real class): the client's connection to the server.
package net.minecraft.client.multiplayer;

import net.minecraft.server.level.ServerPlayer;

public class ClientPacketListener {
    /** The server's end of this connection: whose packets the server hears. */
    public final ServerPlayer serverPlayer;

    public ClientPacketListener(ServerPlayer serverPlayer) {
        this.serverPlayer = serverPlayer;
    }
}
