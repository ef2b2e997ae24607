// Stand-in for NeoForge's mod loader: does for this mod what the loader does and no more. It reads
// META-INF/neoforge.mods.toml, constructs the @Mod class with its mod bus, registers the @EventBusSubscriber classes
// (dist CLIENT; each listener on the mod bus when its event is a mod-bus event, else on the game bus), then fires the
// registry events, common setup (running its enqueued work), payload registration, client setup, renderers, block
// colours and menu screens. Its main is the start: it loads the mod and prints what was registered.
package net.neoforged.fml;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

import com.simibubi.create.api.behaviour.display.DisplaySource;
import com.simibubi.create.api.behaviour.display.DisplayTarget;
import com.simibubi.create.api.registry.CreateBuiltInRegistries;
import com.simibubi.create.AllBlockEntityTypes;
import com.simibubi.create.AllBlocks;
import com.simibubi.create.AllDisplayBehaviours;
import com.simibubi.create.AllItems;

import dev.simulated_team.simulated.content.blocks.nav_table.navigation_target.NavigationTarget;
import dev.simulated_team.simulated.index.SimBlockEntityTypes;

import net.createmod.ponder.foundation.PonderIndex;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.BusBuilder;
import net.neoforged.bus.api.Event;
import net.neoforged.bus.api.EventPriority;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.IModBusEvent;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;
import net.neoforged.neoforge.common.NeoForge;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;
import net.neoforged.neoforge.registries.RegisterEvent;

public final class ModLoader {
    private static IEventBus modBus;
    private static String modId;

    private ModLoader() {
    }

    public static String modId() { return modId; }

    public static void postModEvent(Event event) { modBus.post(event); }

    /** Loads the mod once; later calls do nothing. */
    @SuppressWarnings("unchecked")
    public static synchronized void load() {
        if (modBus != null) return;
        // The game's, Create's and the optional mods' own content first, as their bootstrap does.
        Stream.of(Blocks.AIR, Items.AIR, AllBlocks.CLIPBOARD, AllItems.WRENCH, AllBlockEntityTypes.CLIPBOARD, CreateBuiltInRegistries.DISPLAY_SOURCE,
                NavigationTarget.NAVIGATION_CHART, SimBlockEntityTypes.NAVIGATION_TABLE).count();
        AllDisplayBehaviours.registerDefaults();
        modBus = BusBuilder.builder().markerType(IModBusEvent.class).build();
        try {
            // Only the first neoforge.mods.toml on the classpath and its first modId are read;
            // NeoForge loads every mod file it finds.
            URL toml = ModLoader.class.getClassLoader().getResource("META-INF/neoforge.mods.toml");
            if (toml == null) throw new IllegalStateException("No META-INF/neoforge.mods.toml on the classpath");
            Matcher id = Pattern.compile("(?m)^\\s*modId\\s*=\\s*\"([^\"]+)\"").matcher(new String(read(toml), StandardCharsets.UTF_8));
            if (!id.find()) throw new IllegalStateException("neoforge.mods.toml names no modId");
            modId = id.group(1);
            Path root = Path.of(toml.toURI()).getParent().getParent();
            for (Class<?> type : annotatedClasses(root, Mod.class)) {
                // Only a constructor taking just an IEventBus is tried; NeoForge also accepts
                // ModContainer and Dist parameters.
                if (type.getAnnotation(Mod.class).value().equals(modId)) type.getConstructor(IEventBus.class).newInstance(modBus);
            }
            for (Class<?> type : annotatedClasses(root, EventBusSubscriber.class)) {
                EventBusSubscriber subscriber = type.getAnnotation(EventBusSubscriber.class);
                // Assumes the client side, whereas NeoForge checks the physical side it is running
                // on.
                if (subscriber.modid().equals(modId) && Arrays.asList(subscriber.value()).contains(Dist.CLIENT)) subscribe(type);
            }
        } catch (IOException | URISyntaxException | ReflectiveOperationException e) {
            throw new IllegalStateException("Could not load the mod", e);
        }
        BuiltInRegistries.REGISTRIES.forEach((key, registry) -> modBus.post(new RegisterEvent((ResourceKey<? extends Registry<?>>) key, registry)));
        // Setup handlers and their enqueued work run on this thread in turn; NeoForge dispatches
        // setup events to mods in parallel.
        FMLCommonSetupEvent common = modBus.post(new FMLCommonSetupEvent());
        common.runEnqueuedWork();
        modBus.post(new RegisterPayloadHandlersEvent());
        modBus.post(new FMLClientSetupEvent()).runEnqueuedWork();
        modBus.post(new EntityRenderersEvent.RegisterRenderers());
        modBus.post(new RegisterColorHandlersEvent.Block(Minecraft.getInstance().getBlockColors()));
        modBus.post(new RegisterMenuScreensEvent());
    }

    private static byte[] read(URL url) throws IOException {
        try (InputStream in = url.openStream()) {
            return in.readAllBytes();
        }
    }

    /** The classes under root whose class file carries the annotation, found by its descriptor in the bytes. */
    private static List<Class<?>> annotatedClasses(Path root, Class<?> annotation) throws IOException, ClassNotFoundException {
        byte[] descriptor = ("L" + annotation.getName().replace('.', '/') + ";").getBytes(StandardCharsets.UTF_8);
        List<Class<?>> found = new ArrayList<>();
        try (Stream<Path> files = Files.walk(root)) {
            for (Path file : files.filter(p -> p.toString().endsWith(".class")).sorted().toList()) {
                if (indexOf(Files.readAllBytes(file), descriptor) < 0) continue;
                String name = root.relativize(file).toString().replace(file.getFileSystem().getSeparator(), ".").replaceAll("\\.class$", "");
                Class<?> type = Class.forName(name);
                if (type.isAnnotationPresent(annotation.asSubclass(java.lang.annotation.Annotation.class))) found.add(type);
            }
        }
        return found;
    }

    private static int indexOf(byte[] data, byte[] part) {
        outer:
        for (int i = 0; i + part.length <= data.length; i++) {
            for (int j = 0; j < part.length; j++) if (data[i + j] != part[j]) continue outer;
            return i;
        }
        return -1;
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    private static void subscribe(Class<?> type) {
        for (Method method : type.getDeclaredMethods()) {
            if (!method.isAnnotationPresent(SubscribeEvent.class) || !Modifier.isStatic(method.getModifiers())) continue;
            Class eventType = method.getParameterTypes()[0];
            IEventBus bus = IModBusEvent.class.isAssignableFrom(eventType) ? modBus : NeoForge.EVENT_BUS;
            // Every listener gets NORMAL priority and skips cancelled events, so the annotation's
            // priority and receiveCanceled are ignored here, unlike NeoForge.
            bus.addListener(EventPriority.NORMAL, false, eventType, event -> {
                try {
                    method.invoke(null, event);
                } catch (InvocationTargetException e) {
                    throw e.getCause() instanceof RuntimeException r ? r : new IllegalStateException(e.getCause());
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            });
        }
    }

    /** The start: loads the mod and prints what it registered. */
    public static void main(String[] args) {
        load();
        System.out.println("Loaded mod " + modId);
        for (var entry : BuiltInRegistries.REGISTRIES.entrySet()) {
            List<ResourceLocation> ids = ((Registry<?>) entry.getValue()).keySet().stream().filter(id -> id.getNamespace().equals(modId)).toList();
            System.out.println(entry.getKey().location().getPath() + " (" + ids.size() + "): " + ids);
        }
        for (CreativeModeTab tab : BuiltInRegistries.CREATIVE_MODE_TAB.stream().toList()) {
            tab.buildContents(new CreativeModeTab.ItemDisplayParameters(false));
            System.out.println("creative tab " + BuiltInRegistries.CREATIVE_MODE_TAB.getKey(tab) + " (" + tab.getDisplayItems().size() + "): " + tab.getDisplayItems());
        }
        Map<String, List<Block>> bound = new TreeMap<>();
        for (Block block : BuiltInRegistries.BLOCK.stream().filter(b -> BuiltInRegistries.BLOCK.getKey(b).getNamespace().equals(modId)).toList()) {
            DisplayTarget target = DisplayTarget.BY_BLOCK.get(block);
            if (target != null) bound.computeIfAbsent("display target " + CreateBuiltInRegistries.DISPLAY_TARGET.getKey(target), k -> new ArrayList<>()).add(block);
            for (DisplaySource source : DisplaySource.BY_BLOCK.get(block)) {
                bound.computeIfAbsent("display source " + CreateBuiltInRegistries.DISPLAY_SOURCE.getKey(source), k -> new ArrayList<>()).add(block);
            }
        }
        bound.forEach((behaviour, blocks) -> System.out.println(behaviour + " on " + blocks.size() + " blocks: " + blocks));
        System.out.println("payloads (" + PayloadRegistrar.TO_SERVER.size() + "): " + PayloadRegistrar.TO_SERVER.keySet());
        System.out.println("block entity renderers: " + BlockEntityRenderers.registeredTypes().stream().map(BuiltInRegistries.BLOCK_ENTITY_TYPE::getKey).toList());
        System.out.println("menu screens: " + BuiltInRegistries.MENU.keySet().stream().filter(id -> MenuScreens.hasScreen(BuiltInRegistries.MENU.get(id))).toList());
        System.out.println("ponder scenes: " + PonderIndex.storyBoardIds());
    }
}
