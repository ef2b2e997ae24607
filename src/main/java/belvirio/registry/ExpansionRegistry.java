/*
 * Declares the deferred registrations for the dot-matrix boards and panels and the neutral switch:
 * their blocks, block items, block entity types, a menu type for the panel and a Create display
 * target for the boards. Each holder is created while the class initializes, but its supplier runs
 * only after register(IEventBus) has hooked the five registers into the mod bus. Because of that,
 * entries in one register can read blocks from another through get(). registerDisplayTarget then
 * binds both board blocks to the display target, and it needs the registries to be filled first
 * because it reads the holders.
 */
package belvirio.registry;

import com.simibubi.create.api.behaviour.display.DisplayTarget;
import com.simibubi.create.api.registry.CreateRegistries;

import belvirio.content.DotMatrixPanelMenu;
import belvirio.content.NeutralSwitchBlock;
import belvirio.content.NeutralSwitchBlockEntity;
import belvirio.content.dotmatrix.DotMatrixBoardBlock;
import belvirio.content.dotmatrix.DotMatrixBoardBlockEntity;
import belvirio.content.dotmatrix.DotMatrixBoardDisplayTarget;
import belvirio.content.dotmatrix.DotMatrixPanelBlock;
import belvirio.content.dotmatrix.DotMatrixPanelBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.core.registries.Registries;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.material.MapColor;
import net.neoforged.bus.api.IEventBus;
import net.neoforged.neoforge.common.extensions.IMenuTypeExtension;
import net.neoforged.neoforge.event.BuildCreativeModeTabContentsEvent;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Registry for the dot-matrix expansion: blocks, items, block entities, the panel menu and the
 * board display target.
 */
public final class ExpansionRegistry {
    /**
     * Nothing in these registers is registered until register(IEventBus) attaches them to the mod
     * bus. All entries use the "belvirio" namespace.
     */
    public static final DeferredRegister.Blocks BLOCKS =
            DeferredRegister.createBlocks("belvirio");
    public static final DeferredRegister.Items ITEMS =
            DeferredRegister.createItems("belvirio");
    public static final DeferredRegister<BlockEntityType<?>> BLOCK_ENTITIES =
            DeferredRegister.create(Registries.BLOCK_ENTITY_TYPE, "belvirio");
    public static final DeferredRegister<MenuType<?>> MENUS =
            DeferredRegister.create(BuiltInRegistries.MENU, "belvirio");
    /**
     * DISPLAY_TARGETS writes into Create's display target registry rather than a vanilla one, but
     * it is attached to the bus in the same way as the others.
     */
    public static final DeferredRegister<DisplayTarget> DISPLAY_TARGETS =
            DeferredRegister.create(CreateRegistries.DISPLAY_TARGET, "belvirio");

    /**
     * Shared by both boards and both panels: stone map colour and sound, strength 1.0, and
     * noOcclusion so the block does not hide the faces of its neighbours.
     */
    private static BlockBehaviour.Properties board() {
        return BlockBehaviour.Properties.of().mapColor(MapColor.STONE).strength(1.0F).sound(SoundType.STONE).noOcclusion();
    }

    /**
     * Identical to board() except for the metal map colour.
     */
    private static BlockBehaviour.Properties switchBlock() {
        return BlockBehaviour.Properties.of().mapColor(MapColor.METAL).strength(1.0F).sound(SoundType.STONE).noOcclusion();
    }

    /**
     * Both boards use the same class and properties and differ only in registry name and block
     * instance, so one block entity type and one display target serve both.
     */
    public static final DeferredBlock<DotMatrixBoardBlock> DOT_MATRIX_BOARD = BLOCKS.register("dot_matrix_board",
            () -> new DotMatrixBoardBlock(board()));

    public static final DeferredBlock<DotMatrixBoardBlock> SCROLLING_DOT_MATRIX_BOARD = BLOCKS.register("scrolling_dot_matrix_board",
            () -> new DotMatrixBoardBlock(board()));

    /**
     * The two panels differ only in the integer handed to the constructor, 16 or 32, which matches
     * the suffix of each name.
     */
    public static final DeferredBlock<DotMatrixPanelBlock> DOT_MATRIX_PANEL_16 = BLOCKS.register("dot_matrix_panel_16",
            () -> new DotMatrixPanelBlock(board(), 16));

    public static final DeferredBlock<DotMatrixPanelBlock> DOT_MATRIX_PANEL_32 = BLOCKS.register("dot_matrix_panel_32",
            () -> new DotMatrixPanelBlock(board(), 32));

    public static final DeferredBlock<NeutralSwitchBlock> NEUTRAL_SWITCH = BLOCKS.register("neutral_switch",
            () -> new NeutralSwitchBlock(switchBlock()));

    /**
     * The block is resolved inside the supplier, at item registration time, after blocks are
     * registered. The holder argument itself must already be non-null when this is called, which
     * is why the item fields come after the block fields in static initialization order. In every
     * call here the item name equals the block name.
     */
    private static DeferredItem<BlockItem> item(String name, DeferredBlock<?> block) {
        return ITEMS.register(name, () -> new BlockItem(block.get(), new Item.Properties()));
    }

    public static final DeferredItem<BlockItem> DOT_MATRIX_BOARD_ITEM = item("dot_matrix_board", DOT_MATRIX_BOARD);
    public static final DeferredItem<BlockItem> SCROLLING_DOT_MATRIX_BOARD_ITEM = item("scrolling_dot_matrix_board", SCROLLING_DOT_MATRIX_BOARD);
    public static final DeferredItem<BlockItem> DOT_MATRIX_PANEL_16_ITEM = item("dot_matrix_panel_16", DOT_MATRIX_PANEL_16);
    public static final DeferredItem<BlockItem> DOT_MATRIX_PANEL_32_ITEM = item("dot_matrix_panel_32", DOT_MATRIX_PANEL_32);
    public static final DeferredItem<BlockItem> NEUTRAL_SWITCH_ITEM = item("neutral_switch", NEUTRAL_SWITCH);

    /**
     * Builder.of lists the blocks allowed to carry this block entity, so listing both boards lets
     * the same entity type exist on either. build(null) gives the type no data fixer type.
     */
    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<DotMatrixBoardBlockEntity>> DOT_MATRIX_BOARD_BE =
            BLOCK_ENTITIES.register("dot_matrix_board",
                    () -> BlockEntityType.Builder.of(ExpansionRegistry::createBoard,
                            DOT_MATRIX_BOARD.get(), SCROLLING_DOT_MATRIX_BOARD.get()).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<DotMatrixPanelBlockEntity>> DOT_MATRIX_PANEL_BE =
            BLOCK_ENTITIES.register("dot_matrix_panel",
                    () -> BlockEntityType.Builder.of(ExpansionRegistry::createPanel,
                            DOT_MATRIX_PANEL_16.get(), DOT_MATRIX_PANEL_32.get()).build(null));

    public static final DeferredHolder<BlockEntityType<?>, BlockEntityType<NeutralSwitchBlockEntity>> NEUTRAL_SWITCH_BE =
            BLOCK_ENTITIES.register("neutral_switch",
                    () -> BlockEntityType.Builder.of(ExpansionRegistry::createNeutralSwitch, NEUTRAL_SWITCH.get()).build(null));

    /**
     * IMenuTypeExtension.create takes a factory that also receives the extra buffer sent with the
     * open request, so DotMatrixPanelMenu::new must accept a window id, an inventory and that
     * buffer.
     */
    public static final DeferredHolder<MenuType<?>, MenuType<DotMatrixPanelMenu>> DOT_MATRIX_PANEL_MENU =
            MENUS.register("dot_matrix_panel", () -> IMenuTypeExtension.create(DotMatrixPanelMenu::new));

    /**
     * The constructor reference serves as the supplier, so the target object is built when
     * Create's registry is filled.
     */
    public static final DeferredHolder<DisplayTarget, DotMatrixBoardDisplayTarget> DOT_MATRIX_BOARD_TARGET =
            DISPLAY_TARGETS.register("dot_matrix_board", DotMatrixBoardDisplayTarget::new);

    /**
     * Used as the block entity factories above; unlike the factories in ModBlockEntities, these
     * pass only position and state, not the registered type.
     */
    private static DotMatrixBoardBlockEntity createBoard(BlockPos pos, BlockState state) {
        return new DotMatrixBoardBlockEntity(pos, state);
    }

    private static DotMatrixPanelBlockEntity createPanel(BlockPos pos, BlockState state) {
        return new DotMatrixPanelBlockEntity(pos, state);
    }

    private static NeutralSwitchBlockEntity createNeutralSwitch(BlockPos pos, BlockState state) {
        return new NeutralSwitchBlockEntity(pos, state);
    }

    /**
     * Each register only subscribes to the bus here, and its suppliers run later when the
     * registration events fire. The creative tab listener is added to the same bus.
     */
    public static void register(IEventBus modBus) {
        BLOCKS.register(modBus);
        ITEMS.register(modBus);
        BLOCK_ENTITIES.register(modBus);
        MENUS.register(modBus);
        DISPLAY_TARGETS.register(modBus);
        modBus.addListener(ExpansionRegistry::addCreative);
    }

    /** Adds the expansion items to the mod's main creative tab. */
    private static void addCreative(BuildCreativeModeTabContentsEvent event) {
        // The event fires once for every creative tab, so this check limits the items to the main
        // tab; they appear in the order they are accepted below.
        if (event.getTab() == ModCreativeTabs.MAIN.get()) {
            event.accept(DOT_MATRIX_BOARD_ITEM);
            event.accept(SCROLLING_DOT_MATRIX_BOARD_ITEM);
            event.accept(DOT_MATRIX_PANEL_16_ITEM);
            event.accept(DOT_MATRIX_PANEL_32_ITEM);
            event.accept(NEUTRAL_SWITCH_ITEM);
        }
    }

    public static void registerDisplayTarget() {
        // This reads registered holders, so it must run after registration, because get() on an
        // unbound holder throws. Both board blocks map to the same target instance.
        DisplayTarget.BY_BLOCK.register(DOT_MATRIX_BOARD.get(), DOT_MATRIX_BOARD_TARGET.get());
        DisplayTarget.BY_BLOCK.register(SCROLLING_DOT_MATRIX_BOARD.get(), DOT_MATRIX_BOARD_TARGET.get());
    }

    /**
     * The class holds only static registrations and is never instantiated.
     */
    private ExpansionRegistry() {
    }
}
