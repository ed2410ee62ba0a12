/*
 * Carries one image between client and server as an id, a sender name and the raw encoded bytes,
 * in the fixed order used by encode and decode. handle queues its work with enqueueWork. On the
 * server that work rebroadcasts the bytes under a fresh UUID and the sending player's name,
 * ignoring the id and sender the client supplied. On a client it passes the message to
 * PhotoChatHandler.onReceive.
 */
package com.cylania;

import java.util.UUID;
import java.util.function.Supplier;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraftforge.network.NetworkDirection;
import net.minecraftforge.network.NetworkEvent;

/**
 * 图片包：
 *  - 解码用 Forge 的 decode(FriendlyByteBuf)；
 *  - 收包回调用 Forge 的 BiConsumer<PhotoMessage, Supplier<NetworkEvent.Context>>。
 */
public class PhotoMessage {
    private final String id;
    private final String sender;
    private final byte[] image;

    public PhotoMessage(String id, String sender, byte[] image) {
        this.id = id;
        this.sender = sender;
        this.image = image;
    }

    public String getId() { return id; }
    public String getSender() { return sender; }
    public byte[] getImage() { return image; }

    /**
     * Writes id, sender and image in this order, and decode must read them back in the same order.
     */
    public static void encode(PhotoMessage msg, FriendlyByteBuf buf) {
        buf.m_130070_(msg.id);
        buf.m_130070_(msg.sender);
        buf.m_130087_(msg.image);
    }

    /**
     * Each string read is limited to Short.MAX_VALUE characters.
     */
    public static PhotoMessage decode(FriendlyByteBuf buf) {
        return new PhotoMessage(
                buf.m_130136_(Short.MAX_VALUE),
                buf.m_130136_(Short.MAX_VALUE),
                buf.m_130052_()
        );
    }

    public static void handle(PhotoMessage msg, Supplier<NetworkEvent.Context> ctxSupplier) {
        NetworkEvent.Context ctx = ctxSupplier.get();
        ctx.enqueueWork(() -> {
            if (ctx.getDirection() == NetworkDirection.PLAY_TO_SERVER) {
                // 服务器以发送玩家的名字和新的 id 广播给所有客户端
                var player = ctx.getSender();
                // With no sending player the image is dropped and nothing is broadcast.
                if (player == null) return;
                PhotoForgeNetwork.broadcastToAll(new PhotoMessage(
                        UUID.randomUUID().toString(),
                        player.m_36316_().getName(),
                        msg.getImage()));
            } else {
                // 客户端收到图片：解码贴图并显示
                PhotoChatHandler.onReceive(msg);
            }
        });
        // The packet is marked handled right away, before the queued work runs.
        ctx.setPacketHandled(true);
    }
}
