// Stand-in for Minecraft 1.20.1 (not the real class): a player as the server holds it, with the
// connection that carries a channel's packets to its client.
package net.minecraft.server.level;

import java.util.function.BiConsumer;

import com.mojang.authlib.GameProfile;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.network.simple.SimpleChannel;

public class ServerPlayer extends Player {
    public final BiConsumer<SimpleChannel, FriendlyByteBuf> connection;

    public ServerPlayer(GameProfile profile, BiConsumer<SimpleChannel, FriendlyByteBuf> connection) {
        super(profile);
        this.connection = connection;
    }
}
