/*
 * Registers a block item for each block held in ModBlocks and names each item after its block.
 * Each field calls the register helper, or calls ITEMS directly for the display link, while the
 * class initializes. The suppliers run later, when the item registry is populated, so the
 * ModBlocks entries they read must already be registered by then.
 */
package belvirio.registry;

import com.simibubi.create.content.redstone.displayLink.DisplayLinkBlockItem;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;
import net.neoforged.neoforge.registries.DeferredBlock;
import net.neoforged.neoforge.registries.DeferredItem;
import net.neoforged.neoforge.registries.DeferredRegister;

/**
 * Block items for every display, compass, link, terminal and wheel block, registered under the
 * "belvirio" namespace. ITEMS has to be added to the mod event bus, or none of these entries
 * exists.
 */
public final class ModItems {
	/**
	 * Declared before every field below because static initializers run in source order. If it
	 * were placed after them, register would see ITEMS as null and class loading would fail with a
	 * NullPointerException. The deferred register rejects a second entry under a name already
	 * used, so each name string here must be unique.
	 */
	public static final DeferredRegister.Items ITEMS = DeferredRegister.createItems("belvirio");

	/**
	 * Wraps the deferred block in a plain BlockItem with default properties. block.get() sits
	 * inside the supplier rather than being called here, because the block is not yet registered
	 * when the class initializes and get() would fail. The supplier only runs when the item
	 * registry is filled. For example, COMPACT_NIXIE_4 becomes the item belvirio:compact_nixie_4,
	 * which places ModBlocks.COMPACT_NIXIE_4.
	 */
	private static DeferredItem<BlockItem> register(String name, DeferredBlock<?> block) {
		return ITEMS.register(name, () -> new BlockItem(block.get(), new Item.Properties()));
	}

	/**
	 * Each nixie variant comes as a _4 and _6 pair, and each entry points at the ModBlocks field
	 * of the same name. A new casing therefore needs both items here and both blocks they wrap.
	 */
	public static final DeferredItem<BlockItem> COMPACT_NIXIE_4 = register("compact_nixie_4", ModBlocks.COMPACT_NIXIE_4);
	public static final DeferredItem<BlockItem> COMPACT_NIXIE_6 = register("compact_nixie_6", ModBlocks.COMPACT_NIXIE_6);
	public static final DeferredItem<BlockItem> ANDESITE_ENCASED_COMPACT_NIXIE_4 =
			register("andesite_encased_compact_nixie_4", ModBlocks.ANDESITE_ENCASED_COMPACT_NIXIE_4);
	public static final DeferredItem<BlockItem> ANDESITE_ENCASED_COMPACT_NIXIE_6 =
			register("andesite_encased_compact_nixie_6", ModBlocks.ANDESITE_ENCASED_COMPACT_NIXIE_6);
	public static final DeferredItem<BlockItem> BRASS_ENCASED_COMPACT_NIXIE_4 =
			register("brass_encased_compact_nixie_4", ModBlocks.BRASS_ENCASED_COMPACT_NIXIE_4);
	public static final DeferredItem<BlockItem> BRASS_ENCASED_COMPACT_NIXIE_6 =
			register("brass_encased_compact_nixie_6", ModBlocks.BRASS_ENCASED_COMPACT_NIXIE_6);
	public static final DeferredItem<BlockItem> COPPER_ENCASED_COMPACT_NIXIE_4 =
			register("copper_encased_compact_nixie_4", ModBlocks.COPPER_ENCASED_COMPACT_NIXIE_4);
	public static final DeferredItem<BlockItem> COPPER_ENCASED_COMPACT_NIXIE_6 =
			register("copper_encased_compact_nixie_6", ModBlocks.COPPER_ENCASED_COMPACT_NIXIE_6);
	public static final DeferredItem<BlockItem> RAILWAY_ENCASED_COMPACT_NIXIE_4 =
			register("railway_encased_compact_nixie_4", ModBlocks.RAILWAY_ENCASED_COMPACT_NIXIE_4);
	public static final DeferredItem<BlockItem> RAILWAY_ENCASED_COMPACT_NIXIE_6 =
			register("railway_encased_compact_nixie_6", ModBlocks.RAILWAY_ENCASED_COMPACT_NIXIE_6);
	public static final DeferredItem<BlockItem> SHADOW_STEEL_ENCASED_COMPACT_NIXIE_4 =
			register("shadow_steel_encased_compact_nixie_4", ModBlocks.SHADOW_STEEL_ENCASED_COMPACT_NIXIE_4);
	public static final DeferredItem<BlockItem> SHADOW_STEEL_ENCASED_COMPACT_NIXIE_6 =
			register("shadow_steel_encased_compact_nixie_6", ModBlocks.SHADOW_STEEL_ENCASED_COMPACT_NIXIE_6);
	public static final DeferredItem<BlockItem> REFINED_RADIANCE_ENCASED_COMPACT_NIXIE_4 =
			register("refined_radiance_encased_compact_nixie_4", ModBlocks.REFINED_RADIANCE_ENCASED_COMPACT_NIXIE_4);
	public static final DeferredItem<BlockItem> REFINED_RADIANCE_ENCASED_COMPACT_NIXIE_6 =
			register("refined_radiance_encased_compact_nixie_6", ModBlocks.REFINED_RADIANCE_ENCASED_COMPACT_NIXIE_6);
	public static final DeferredItem<BlockItem> INDUSTRIAL_IRON_ENCASED_COMPACT_NIXIE_4 =
			register("industrial_iron_encased_compact_nixie_4", ModBlocks.INDUSTRIAL_IRON_ENCASED_COMPACT_NIXIE_4);
	public static final DeferredItem<BlockItem> INDUSTRIAL_IRON_ENCASED_COMPACT_NIXIE_6 =
			register("industrial_iron_encased_compact_nixie_6", ModBlocks.INDUSTRIAL_IRON_ENCASED_COMPACT_NIXIE_6);
	public static final DeferredItem<BlockItem> WEATHERED_IRON_ENCASED_COMPACT_NIXIE_4 =
			register("weathered_iron_encased_compact_nixie_4", ModBlocks.WEATHERED_IRON_ENCASED_COMPACT_NIXIE_4);
	public static final DeferredItem<BlockItem> WEATHERED_IRON_ENCASED_COMPACT_NIXIE_6 =
			register("weathered_iron_encased_compact_nixie_6", ModBlocks.WEATHERED_IRON_ENCASED_COMPACT_NIXIE_6);
	public static final DeferredItem<BlockItem> ANDESITE_DECKATRON_DISPLAY =
			register("andesite_deckatron_display", ModBlocks.ANDESITE_DECKATRON_DISPLAY);
	public static final DeferredItem<BlockItem> BRASS_DECKATRON_DISPLAY =
			register("brass_deckatron_display", ModBlocks.BRASS_DECKATRON_DISPLAY);
	public static final DeferredItem<BlockItem> COPPER_DECKATRON_DISPLAY =
			register("copper_deckatron_display", ModBlocks.COPPER_DECKATRON_DISPLAY);
	public static final DeferredItem<BlockItem> RAILWAY_DECKATRON_DISPLAY =
			register("railway_deckatron_display", ModBlocks.RAILWAY_DECKATRON_DISPLAY);
	public static final DeferredItem<BlockItem> SHADOW_STEEL_DECKATRON_DISPLAY =
			register("shadow_steel_deckatron_display", ModBlocks.SHADOW_STEEL_DECKATRON_DISPLAY);
	public static final DeferredItem<BlockItem> REFINED_RADIANCE_DECKATRON_DISPLAY =
			register("refined_radiance_deckatron_display", ModBlocks.REFINED_RADIANCE_DECKATRON_DISPLAY);
	public static final DeferredItem<BlockItem> INDUSTRIAL_IRON_DECKATRON_DISPLAY =
			register("industrial_iron_deckatron_display", ModBlocks.INDUSTRIAL_IRON_DECKATRON_DISPLAY);
	public static final DeferredItem<BlockItem> WEATHERED_IRON_DECKATRON_DISPLAY =
			register("weathered_iron_deckatron_display", ModBlocks.WEATHERED_IRON_DECKATRON_DISPLAY);
	public static final DeferredItem<BlockItem> ANDESITE_COMPASS = register("andesite_compass", ModBlocks.ANDESITE_COMPASS);
	public static final DeferredItem<BlockItem> BRASS_COMPASS = register("brass_compass", ModBlocks.BRASS_COMPASS);
	public static final DeferredItem<BlockItem> COPPER_COMPASS = register("copper_compass", ModBlocks.COPPER_COMPASS);
	public static final DeferredItem<BlockItem> RAILWAY_COMPASS = register("railway_compass", ModBlocks.RAILWAY_COMPASS);
	public static final DeferredItem<BlockItem> SHADOW_STEEL_COMPASS =
			register("shadow_steel_compass", ModBlocks.SHADOW_STEEL_COMPASS);
	public static final DeferredItem<BlockItem> REFINED_RADIANCE_COMPASS =
			register("refined_radiance_compass", ModBlocks.REFINED_RADIANCE_COMPASS);
	public static final DeferredItem<BlockItem> INDUSTRIAL_IRON_COMPASS =
			register("industrial_iron_compass", ModBlocks.INDUSTRIAL_IRON_COMPASS);
	public static final DeferredItem<BlockItem> WEATHERED_IRON_COMPASS =
			register("weathered_iron_compass", ModBlocks.WEATHERED_IRON_COMPASS);
	/**
	 * Skips the register helper because it needs Create's DisplayLinkBlockItem rather than a plain
	 * BlockItem. The field is typed to that subclass so callers get it without a cast. The
	 * supplier defers ModBlocks.NIXIE_DISPLAY_LINK.get() for the same reason register does.
	 */
	public static final DeferredItem<DisplayLinkBlockItem> NIXIE_DISPLAY_LINK = ITEMS.register(
			"nixie_display_link",
			() -> new DisplayLinkBlockItem(ModBlocks.NIXIE_DISPLAY_LINK.get(), new Item.Properties()));
	public static final DeferredItem<BlockItem> NIXIE_TERMINAL = register("nixie_terminal", ModBlocks.NIXIE_TERMINAL);
	public static final DeferredItem<BlockItem> STEERING_WHEEL = register("steering_wheel", ModBlocks.STEERING_WHEEL);

	/**
	 * Only static registry holders live here, so the private constructor keeps the class from
	 * being instantiated.
	 */
	private ModItems() {
	}
}
