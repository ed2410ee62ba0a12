/*
 * Forge builds this mod class at load; the constructor logs, then calls PhotoForgeNetwork.init so
 * that class loads and registers the photo message.
 */
package com.cylania;

import com.mojang.logging.LogUtils;

import net.minecraftforge.fml.common.Mod;

import org.slf4j.Logger;

@Mod(PhotoChatMod.MODID)
public class PhotoChatMod {
    public static final String MODID = "photo_chat_forge";
    public static final Logger LOGGER = LogUtils.getLogger();

    public PhotoChatMod() {
        LOGGER.info("Aster's photo chat (Forge 1.20.1) loaded. Photo time!");
        // 注册网络频道
        PhotoForgeNetwork.init();
    }
}
