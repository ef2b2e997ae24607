/*
 * Registers the block entity types for the nixie tubes, deckatrons, compasses, the nixie display
 * link, the nixie terminal and the steering wheel. Each type's supplier collects its valid blocks
 * from ModBlocks when registration runs, so those blocks must be registered first. Each factory
 * passes the registered type into its entity's constructor by reading the same holder. That
 * self-reference works because a factory runs only when a block entity is created, after the
 * holder is bound. Nothing is registered until BLOCK_ENTITY_TYPES is attached to the mod event
 * bus.
 */
package belvirio.registry;

import belvirio.content.BelviRioBlockEntity;
import belvirio.content.CompassBlockEntity;
import belvirio.content.DeckatronBlockEntity;
import belvirio.content.NixieDisplayLinkBlockEntity;
import belvirio.content.NixieTerminalBlockEntity;
import belvirio.content.SteeringWheelBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModBlockEntities {
    /**
     * This register shares the belvirio namespace and the block entity registry with
     * ExpansionRegistry, so names must not collide across the two; the names in use are currently
     * distinct.
     */
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITY_TYPES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "belvirio");

    /**
     * The valid blocks come from ModBlocks.ALL_NIXIES when the supplier runs. A nixie block
     * missing from that list cannot host this block entity.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<BelviRioBlockEntity>> COMPACT_NIXIE =
            BLOCK_ENTITY_TYPES.register(
                    "compact_nixie",
                    () -> BlockEntityType.Builder.of(
                            ModBlockEntities::createBelviRio,
                            ModBlocks.ALL_NIXIES.stream().map(block -> block.get()).toArray(Block[]::new)
                    ).build(null)
            );

    /**
     * Same pattern as COMPACT_NIXIE: ALL_DECKATRONS is read and each holder is resolved when the
     * supplier runs, so a deckatron block left out of that list cannot host this entity.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<DeckatronBlockEntity>> DECKATRON =
            BLOCK_ENTITY_TYPES.register(
                    "deckatron",
                    () -> BlockEntityType.Builder.of(
                            ModBlockEntities::createDeckatron,
                            ModBlocks.ALL_DECKATRONS.stream().map(block -> block.get()).toArray(Block[]::new)
                    ).build(null)
            );

    /**
     * The valid blocks come from ALL_COMPASSES in the same way, at registration time.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<CompassBlockEntity>> COMPASS =
            BLOCK_ENTITY_TYPES.register(
                    "compass",
                    () -> BlockEntityType.Builder.of(
                            ModBlockEntities::createCompass,
                            ModBlocks.ALL_COMPASSES.stream().map(block -> block.get()).toArray(Block[]::new)
                    ).build(null)
            );

    /**
     * This type and the two below each accept exactly one block, so no other block can host these
     * entities.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<NixieDisplayLinkBlockEntity>> NIXIE_DISPLAY_LINK =
            BLOCK_ENTITY_TYPES.register(
                    "nixie_display_link",
                    () -> BlockEntityType.Builder.of(
                            ModBlockEntities::createNixieDisplayLink,
                            ModBlocks.NIXIE_DISPLAY_LINK.get()
                    ).build(null)
            );

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<NixieTerminalBlockEntity>> NIXIE_TERMINAL =
            BLOCK_ENTITY_TYPES.register(
                    "nixie_terminal",
                    () -> BlockEntityType.Builder.of(
                            ModBlockEntities::createNixieTerminal,
                            ModBlocks.NIXIE_TERMINAL.get()
                    ).build(null)
            );

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<SteeringWheelBlockEntity>> STEERING_WHEEL =
            BLOCK_ENTITY_TYPES.register(
                    "steering_wheel",
                    () -> BlockEntityType.Builder.of(
                            ModBlockEntities::createSteeringWheel,
                            ModBlocks.STEERING_WHEEL.get()
                    ).build(null)
            );

    private ModBlockEntities() {
    }

    /**
     * COMPACT_NIXIE.get() is read on every call, which is always after registration has bound the
     * holder.
     */
    private static BelviRioBlockEntity createBelviRio(BlockPos pos, BlockState state) {
        return new BelviRioBlockEntity(COMPACT_NIXIE.get(), pos, state);
    }

    private static DeckatronBlockEntity createDeckatron(BlockPos pos, BlockState state) {
        return new DeckatronBlockEntity(DECKATRON.get(), pos, state);
    }

    private static CompassBlockEntity createCompass(BlockPos pos, BlockState state) {
        return new CompassBlockEntity(COMPASS.get(), pos, state);
    }

    private static NixieDisplayLinkBlockEntity createNixieDisplayLink(BlockPos pos, BlockState state) {
        return new NixieDisplayLinkBlockEntity(NIXIE_DISPLAY_LINK.get(), pos, state);
    }

    /**
     * Each factory must read the holder of its own type; pairing it with another type's holder
     * would give the entity the wrong type.
     */
    private static SteeringWheelBlockEntity createSteeringWheel(BlockPos pos, BlockState state) {
        return new SteeringWheelBlockEntity(STEERING_WHEEL.get(), pos, state);
    }

    private static NixieTerminalBlockEntity createNixieTerminal(BlockPos pos, BlockState state) {
        return new NixieTerminalBlockEntity(NIXIE_TERMINAL.get(), pos, state);
    }
}
