// Stand-in for Minecraft 1.20.1 (not the real class): the client's own player.
package net.minecraft.client.player;

import com.mojang.authlib.GameProfile;

import net.minecraft.client.Minecraft;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    public LocalPlayer(GameProfile profile) {
        super(profile);
    }

    /** A system message to the local player goes to its own chat. */
    public void m_213846_(Component message) {
        Minecraft.m_91087_().f_91065_.m_93076_().m_93785_(message);
    }
}
