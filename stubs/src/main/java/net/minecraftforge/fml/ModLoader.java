// Stand-in for Forge 47's mod loading (not the real class): for each class-path root that holds
// META-INF/mods.toml, constructs its @Mod classes and registers its @Mod.EventBusSubscriber classes
// on the bus each names.
package net.minecraftforge.fml;

import java.net.URI;
import java.net.URL;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.stream.Stream;

import com.mojang.logging.LogUtils;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.eventbus.api.EventBus;
import net.minecraftforge.fml.common.Mod;

/**
 * One mod bus serves every mod here, while Forge gives each mod its own.
 */
public class ModLoader {
    /** The mod event bus (FMLJavaModLoadingContext's in the real loader). */
    public static final EventBus MOD_BUS = new EventBus();
    /** The constructed @Mod instances. */
    public static final List<Object> MODS = new ArrayList<>();

    public static void loadMods() throws Exception {
        ClassLoader loader = Thread.currentThread().getContextClassLoader();
        for (URL toml : Collections.list(loader.getResources("META-INF/mods.toml"))) {
            URI uri = toml.toURI();
            Path root = "jar".equals(uri.getScheme())
                    ? FileSystems.newFileSystem(uri, Map.of()).getPath("/")
                    : Path.of(uri).getParent().getParent();
            List<Class<?>> classes = new ArrayList<>();
            try (Stream<Path> files = Files.walk(root)) {
                for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
                    String name = root.relativize(p).toString().replace('/', '.');
                    classes.add(Class.forName(name.substring(0, name.length() - 6), false, loader));
                }
            }
            for (Class<?> c : classes) {
                if (c.isAnnotationPresent(Mod.class)) {
                    LogUtils.getLogger().info("Constructing mod {}", c.getAnnotation(Mod.class).value());
                    MODS.add(c.getConstructor().newInstance());
                }
            }
            for (Class<?> c : classes) {
                Mod.EventBusSubscriber sub = c.getAnnotation(Mod.EventBusSubscriber.class);
                // The subscriber's sides and modid are ignored, so a class marked for the other
                // side is registered too, while Forge skips it.
                if (sub != null) (sub.bus() == Mod.EventBusSubscriber.Bus.MOD ? MOD_BUS : MinecraftForge.EVENT_BUS).register(c);
            }
        }
    }
}
