// Stand-in for Minecraft 1.20.1 (not the real class): the server the client runs in its own
// process; here only its connected players.
package net.minecraft.client.server;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import net.minecraft.server.level.ServerPlayer;

public class IntegratedServer {
    /** The server this process runs (Forge's ServerLifecycleHooks.getCurrentServer()). */
    public static IntegratedServer running;

    public final List<ServerPlayer> players = new CopyOnWriteArrayList<>();

    public IntegratedServer() {
        running = this;
    }
}
