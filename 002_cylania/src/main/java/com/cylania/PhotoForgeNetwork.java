package com.cylania;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.network.NetworkRegistry;
import net.minecraftforge.network.PacketDistributor;
import net.minecraftforge.network.simple.SimpleChannel;

public class PhotoForgeNetwork {
    private static final String PROTOCOL_VERSION = "1";
    /**
     * Both acceptance checks require the other side's version to equal "1" exactly, so any
     * mismatch refuses the connection.
     */
    public static final SimpleChannel CHANNEL = NetworkRegistry.newSimpleChannel(
            new ResourceLocation("photo_chat_forge", "photo"),
            () -> PROTOCOL_VERSION,
            PROTOCOL_VERSION::equals,
            PROTOCOL_VERSION::equals
    );

    static {
        // Id 0 tags PhotoMessage on the wire, so client and server must register it identically.
        CHANNEL.registerMessage(0, PhotoMessage.class, PhotoMessage::encode, PhotoMessage::decode, PhotoMessage::handle);
    }

    public static void sendToServer(PhotoMessage msg) {
        CHANNEL.sendToServer(msg);
    }

    public static void broadcastToAll(PhotoMessage msg) {
        CHANNEL.send(PacketDistributor.ALL.noArg(), msg);
    }
}
