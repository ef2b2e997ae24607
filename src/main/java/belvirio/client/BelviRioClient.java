/*
 * Client-only hooks. On client setup the steering wheel partial models are loaded and the Ponder
 * plugin is added. Renderers are bound to four block entity types, every compass and deckatron
 * block is tinted by a dye colour read from its block entity, and the compass menu type is paired
 * with CompassScreen. Each handler runs once when its event fires.
 */
package belvirio.client;

import com.simibubi.create.foundation.utility.DyeHelper;

import belvirio.BelviRio;
import belvirio.content.BelviRioRenderer;
import belvirio.content.CompassBlockEntity;
import belvirio.content.CompassRenderer;
import belvirio.content.DeckatronBlockEntity;
import belvirio.content.NixieTerminalRenderer;
import belvirio.content.SteeringWheelRenderer;
import belvirio.ponder.BelviRioPonderPlugin;
import belvirio.registry.ModBlockEntities;
import belvirio.registry.ModBlocks;
import belvirio.registry.ModMenus;

import net.createmod.ponder.foundation.PonderIndex;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.fml.event.lifecycle.FMLClientSetupEvent;
import net.neoforged.neoforge.client.event.EntityRenderersEvent;
import net.neoforged.neoforge.client.event.RegisterColorHandlersEvent;
import net.neoforged.neoforge.client.event.RegisterMenuScreensEvent;

@EventBusSubscriber(modid = BelviRio.MOD_ID, value = Dist.CLIENT)
public final class BelviRioClient {
    @SubscribeEvent
    public static void clientSetup(FMLClientSetupEvent event) {
        // init() loads BelviRioPartialModels, so its static models are created here during setup
        // rather than on first use by a renderer.
        BelviRioPartialModels.init();
        PonderIndex.addPlugin(new BelviRioPonderPlugin());
    }

    @SubscribeEvent
    public static void registerRenderers(EntityRenderersEvent.RegisterRenderers event) {
        // Each renderer constructor is passed as a factory, so the game makes one renderer per
        // type, not one per block.
        event.registerBlockEntityRenderer(ModBlockEntities.COMPACT_NIXIE.get(),
                BelviRioRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.NIXIE_TERMINAL.get(),
                NixieTerminalRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.STEERING_WHEEL.get(),
                SteeringWheelRenderer::new);
        event.registerBlockEntityRenderer(ModBlockEntities.COMPASS.get(),
                CompassRenderer::new);
    }

    @SubscribeEvent
    public static void registerBlockColors(RegisterColorHandlersEvent.Block event) {
        // tintIndex is ignored, so every tinted face of a compass gets the same colour. If level
        // or pos is null, or the block entity is missing or of another type, the tint falls back
        // to orange.
        event.register((state, level, pos, tintIndex) -> {
            DyeColor color = DyeColor.ORANGE;
            if (level != null && pos != null) {
                BlockEntity blockEntity = level.getBlockEntity(pos);
                if (blockEntity instanceof CompassBlockEntity compass) {
                    color = compass.getDyeColor();
                }
            }
            // Only the first of the two colours DyeHelper gives for the dye is used as the tint.
            return DyeHelper.getDyeColors(color).getFirst();
        }, ModBlocks.ALL_COMPASSES.stream().map(block -> block.get()).toArray(Block[]::new));
        // Same rule as the compass handler, but the colour is read from a DeckatronBlockEntity and
        // applied to every block in ALL_DECKATRONS.
        event.register((state, level, pos, tintIndex) -> {
            DyeColor color = DyeColor.ORANGE;
            if (level != null && pos != null) {
                BlockEntity blockEntity = level.getBlockEntity(pos);
                if (blockEntity instanceof DeckatronBlockEntity deckatron) {
                    color = deckatron.getDyeColor();
                }
            }
            return DyeHelper.getDyeColors(color).getFirst();
        }, ModBlocks.ALL_DECKATRONS.stream().map(block -> block.get()).toArray(Block[]::new));
    }

    @SubscribeEvent
    public static void registerScreens(RegisterMenuScreensEvent event) {
        // Links the compass menu type to its screen, so opening that menu on the client builds a
        // CompassScreen.
        event.register(ModMenus.COMPASS.get(),
                CompassScreen::new);
    }

    private BelviRioClient() {
    }
}
