/*
 * Declares the screenshot key binding and registers it when Forge fires the key-mapping
 * registration event on the mod bus; PhotoChatForgeEvents tests presses against this same
 * SCREENSHOT_KEY instance.
 */
package com.cylania;

import com.mojang.blaze3d.platform.InputConstants;

import net.minecraft.client.KeyMapping;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.api.distmarker.OnlyIn;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

import org.lwjgl.glfw.GLFW;

/**
 * 客户端 - 截屏快捷键（默认 F5），可在控制设置中修改
 */
@OnlyIn(Dist.CLIENT)
@Mod.EventBusSubscriber(modid = PhotoChatMod.MODID, value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public class PhotoChatClient {

    /**
     * Translation key for the group the binding is listed under in the controls menu.
     */
    public static final String CATEGORY = "key.categories.photochat";

    /**
     * Defaults to F5. Players can rebind it under this category in the controls menu.
     */
    public static final KeyMapping SCREENSHOT_KEY = new KeyMapping(
            "key.photochat.screenshot",
            InputConstants.Type.KEYSYM,
            GLFW.GLFW_KEY_F5,
            CATEGORY);

    @SubscribeEvent
    public static void onRegisterKeyMappings(RegisterKeyMappingsEvent event) {
        event.register(SCREENSHOT_KEY);
    }
}
