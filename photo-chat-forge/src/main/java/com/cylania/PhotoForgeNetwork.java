/*
 * Sets up one Forge network channel for PhotoMessage and registers its encode, decode and handle
 * methods in a static block. init exists to force class loading so registration happens before any
 * send. Clients send to the server, and the server relays to every connected client.
 */
package com.cylania;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

/**
 * 频道名 photo_chat_forge:photo，协议版本 "1"。
 * 双方版本不同时直接断开连接，服主装了就要全员装。
 */
public class PhotoForgeNetwork {
    private static final String PROTOCOL_VERSION = "1";
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation(PhotoChatMod.MODID, "photo"),
            () -> PROTOCOL_VERSION,
            version -> PROTOCOL_VERSION.equals(version),
            version -> PROTOCOL_VERSION.equals(version)
    );

    static {
        // Discriminator 0 identifies PhotoMessage; any further message types need distinct ids
        // registered identically on both sides.
        CHANNEL.registerMessage(0, PhotoMessage.class,
                PhotoMessage::encode,
                PhotoMessage::decode,
                PhotoMessage::handle);
    }

    public static void init() {
        // 通过静态初始化已注册，这里只是触发类加载
        PhotoChatMod.LOGGER.info("[PhotoForgeNetwork] channel initialized: {}:{}", PhotoChatMod.MODID, "photo");
    }

    /** 客户端 -> 服务端 */
    public static void sendToServer(PhotoMessage msg) {
        CHANNEL.sendToServer(msg);
    }

    /** 服务端 -> 全体客户端 */
    public static void broadcastToAll(PhotoMessage msg) {
        // ALL reaches every connected player, including the original sender.
        CHANNEL.send(PacketDistributor.ALL.noArg(), msg);
    }
}
