// Stand-in for Forge 47 (not the real class): whom a server packet goes to.
package net.minecraftforge.network;

import java.util.List;
import java.util.function.Supplier;

import net.minecraft.client.server.IntegratedServer;
import net.minecraft.server.level.ServerPlayer;

public class PacketDistributor {
    /** Every player connected to the running server. */
    public static final PacketDistributor ALL = new PacketDistributor(() -> IntegratedServer.running.players);

    private final Supplier<List<ServerPlayer>> players;

    private PacketDistributor(Supplier<List<ServerPlayer>> players) {
        this.players = players;
    }

    public PacketTarget noArg() {
        return new PacketTarget(players.get());
    }

    public record PacketTarget(List<ServerPlayer> players) {
    }
}
