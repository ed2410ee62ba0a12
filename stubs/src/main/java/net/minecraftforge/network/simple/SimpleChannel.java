// Stand-in for Forge 47 (not the real class): messages by id; a packet is the id byte, then what
// the message's encoder writes, and the receiving side decodes it from those bytes.
package net.minecraftforge.network.simple;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;
import java.util.function.Function;
import java.util.function.Supplier;

import io.netty.buffer.Unpooled;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;
import net.minecraftforge.network.PacketDistributor;

/**
 * Registered messages round-trip through a buffer of id byte plus encoded body, decoded and
 * handled in receive.
 */
@SuppressWarnings({ "rawtypes", "unchecked" })
public class SimpleChannel {
    private record Message(int id, Class<?> type, BiConsumer encoder, Function<FriendlyByteBuf, ?> decoder,
            BiConsumer handler) {
    }

    private final Map<Integer, Message> messages = new HashMap<>();

    public <M> void registerMessage(int id, Class<M> type, BiConsumer<M, FriendlyByteBuf> encoder,
            Function<FriendlyByteBuf, M> decoder, BiConsumer<M, Supplier<NetworkEvent.Context>> handler) {
        messages.put(id, new Message(id, type, encoder, decoder, handler));
    }

    public FriendlyByteBuf encode(Object msg) {
        for (Message m : messages.values()) {
            if (m.type == msg.getClass()) {
                FriendlyByteBuf buf = new FriendlyByteBuf(Unpooled.buffer());
                buf.writeByte(m.id);
                m.encoder.accept(msg, buf);
                return buf;
            }
        }
        throw new IllegalArgumentException("Unregistered message " + msg.getClass());
    }

    public void receive(FriendlyByteBuf buf, NetworkDirection direction, ServerPlayer sender) {
        Message m = messages.get((int) buf.readByte());
        NetworkEvent.Context context = new NetworkEvent.Context(direction, sender);
        m.handler.accept(m.decoder.apply(buf), (Supplier<NetworkEvent.Context>) () -> context);
    }

    // Unlike Forge, which sends the packet to the server, this stub decodes and handles it at once
    // in the same process.
    public void sendToServer(Object msg) {
        ClientPacketListener connection = Minecraft.m_91087_().m_91403_();
        if (connection != null) receive(encode(msg), NetworkDirection.PLAY_TO_SERVER, connection.serverPlayer);
    }

    public void send(PacketDistributor.PacketTarget target, Object msg) {
        for (ServerPlayer player : target.players()) player.connection.accept(this, encode(msg));
    }
}
