/*
 * Entry point of the mod. The constructor attaches each deferred register to the mod event bus and
 * adds two listeners. Once registration has filled those registers, commonSetup links this mod's
 * blocks to Create display sources and targets. registerPackets declares six client-to-server
 * payloads. The registers must be attached in the constructor, before the registry events fire, or
 * their entries would never be created.
 */
package belvirio;

import com.simibubi.create.api.behaviour.display.DisplaySource;
import com.simibubi.create.api.behaviour.display.DisplayTarget;

import belvirio.network.CompassConfigPacket;
import belvirio.network.DotMatrixPanelConfigPacket;
import belvirio.network.NixieDisplayLinkConfigPacket;
import belvirio.network.OpenDotMatrixPanelPacket;
import belvirio.network.SteeringWheelUpdatePacket;
import belvirio.network.XaeroClipboardImportPacket;
import belvirio.registry.ExpansionRegistry;
import belvirio.registry.ModBlockEntities;
import belvirio.registry.ModBlocks;
import belvirio.registry.ModCreativeTabs;
import belvirio.registry.ModDisplayBehaviours;
import belvirio.registry.ModItems;
import belvirio.registry.ModMenus;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.common.Mod;
import net.neoforged.fml.event.lifecycle.FMLCommonSetupEvent;
import net.neoforged.neoforge.network.event.RegisterPayloadHandlersEvent;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

@Mod(BelviRio.MOD_ID)
public class BelviRio {
    public static final String MOD_ID = "belvirio";

    /**
     * NeoForge passes in the mod event bus. Every register is attached here, before any registry
     * event runs, because an entry added to a register after its event would not be registered.
     */
    public BelviRio(IEventBus modEventBus) {
        ModBlocks.BLOCKS.register(modEventBus);
        ModItems.ITEMS.register(modEventBus);
        ModBlockEntities.BLOCK_ENTITY_TYPES.register(modEventBus);
        ModMenus.MENU_TYPES.register(modEventBus);
        ModCreativeTabs.CREATIVE_TABS.register(modEventBus);
        ModDisplayBehaviours.DISPLAY_TARGETS.register(modEventBus);
        ModDisplayBehaviours.DISPLAY_SOURCES.register(modEventBus);
        ExpansionRegistry.register(modEventBus);

        // Method references bind to this instance, so both handlers are called on the object
        // NeoForge built.
        modEventBus.addListener(this::commonSetup);
        modEventBus.addListener(this::registerPackets);
    }

    private void commonSetup(FMLCommonSetupEvent event) {
        // enqueueWork runs each lambda on the main thread after parallel setup, when block.get()
        // is sure to resolve. Every nixie variant becomes both a display target and a display
        // source.
        event.enqueueWork(() -> ModBlocks.ALL_NIXIES.forEach(block -> {
            DisplayTarget.BY_BLOCK.register(block.get(), ModDisplayBehaviours.COMPACT_NIXIE_TARGET.get());
            DisplaySource.BY_BLOCK.add(block.get(), ModDisplayBehaviours.COMPACT_NIXIE_SOURCE.get());
        }));
        // Compasses are only sources: a display link can read navigation data from them but cannot
        // write to them.
        event.enqueueWork(() -> ModBlocks.ALL_COMPASSES.forEach(block ->
            DisplaySource.BY_BLOCK.add(block.get(), ModDisplayBehaviours.COMPASS_NAVIGATION_SOURCE.get())));
        event.enqueueWork(() -> {
            // The terminal is a single block, so it is registered once as a target rather than
            // through a list.
            DisplayTarget.BY_BLOCK.register(ModBlocks.NIXIE_TERMINAL.get(), ModDisplayBehaviours.NIXIE_TERMINAL_TARGET.get());
        });
        // The expansion blocks get their display target through the same deferred main-thread step
        // as the built-in blocks.
        event.enqueueWork(ExpansionRegistry::registerDisplayTarget);
    }

    private void registerPackets(RegisterPayloadHandlersEvent event) {
        // The version string "1" must match on client and server. Any change to the codecs below
        // should bump it so that mismatched sides refuse to connect.
        PayloadRegistrar registrar = event.registrar("1");
        // playToServer makes each payload legal only from client to server, with the handler run
        // on the server; no client-bound payloads are declared here.
        registrar.playToServer(
                CompassConfigPacket.TYPE,
                CompassConfigPacket.STREAM_CODEC,
                CompassConfigPacket::handleOnServer
        );
        registrar.playToServer(
                XaeroClipboardImportPacket.TYPE,
                XaeroClipboardImportPacket.STREAM_CODEC,
                XaeroClipboardImportPacket::handleOnServer
        );
        registrar.playToServer(
                NixieDisplayLinkConfigPacket.TYPE,
                NixieDisplayLinkConfigPacket.STREAM_CODEC,
                NixieDisplayLinkConfigPacket::handleOnServer
        );
        registrar.playToServer(
                SteeringWheelUpdatePacket.TYPE,
                SteeringWheelUpdatePacket.STREAM_CODEC,
                SteeringWheelUpdatePacket::handleOnServer
        );
        registrar.playToServer(
                OpenDotMatrixPanelPacket.TYPE,
                OpenDotMatrixPanelPacket.STREAM_CODEC,
                OpenDotMatrixPanelPacket::handleOnServer
        );
        registrar.playToServer(
                DotMatrixPanelConfigPacket.TYPE,
                DotMatrixPanelConfigPacket.STREAM_CODEC,
                DotMatrixPanelConfigPacket::handleOnServer
        );
    }
}
