/*
 * Registers one creative tab, "main", whose contents are a fixed, hand-written list of the mod's
 * items. The tab itself is built from a supplier once CREATIVE_TABS fires, and its items come from
 * the displayItems callback when the tab's contents are built, so every ModItems get() there runs
 * only after items are registered.
 */
package belvirio.registry;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.neoforged.neoforge.registries.DeferredHolder;
import net.neoforged.neoforge.registries.DeferredRegister;

public final class ModCreativeTabs {
  /**
   * Has to be attached to the mod event bus like the other registers, or MAIN is never created.
   */
  public static final DeferredRegister<CreativeModeTab> CREATIVE_TABS = DeferredRegister.create(
    Registries.CREATIVE_MODE_TAB,
    "belvirio"
  );

  /**
   * The title needs the key itemGroup.belvirio in the language files. The icon is a supplier,
   * so the item is only looked up after registration has finished.
   */
  public static final DeferredHolder<CreativeModeTab, CreativeModeTab> MAIN = CREATIVE_TABS.register(
    "main",
    () -> CreativeModeTab.builder()
      .title(Component.translatable("itemGroup.belvirio"))
      .icon(() -> ModItems.COMPACT_NIXIE_4.get().getDefaultInstance())
      .displayItems((parameters, output) -> {
        // The order of these accept calls is the order items appear in the tab; the game throws if
        // the same stack is accepted twice, so each item is listed once.
        output.accept(ModItems.COMPACT_NIXIE_4.get());
        output.accept(ModItems.COMPACT_NIXIE_6.get());
        output.accept(ModItems.ANDESITE_ENCASED_COMPACT_NIXIE_4.get());
        output.accept(ModItems.ANDESITE_ENCASED_COMPACT_NIXIE_6.get());
        output.accept(ModItems.BRASS_ENCASED_COMPACT_NIXIE_4.get());
        output.accept(ModItems.BRASS_ENCASED_COMPACT_NIXIE_6.get());
        output.accept(ModItems.COPPER_ENCASED_COMPACT_NIXIE_4.get());
        output.accept(ModItems.COPPER_ENCASED_COMPACT_NIXIE_6.get());
        output.accept(ModItems.RAILWAY_ENCASED_COMPACT_NIXIE_4.get());
        output.accept(ModItems.RAILWAY_ENCASED_COMPACT_NIXIE_6.get());
        output.accept(ModItems.SHADOW_STEEL_ENCASED_COMPACT_NIXIE_4.get());
        output.accept(ModItems.SHADOW_STEEL_ENCASED_COMPACT_NIXIE_6.get());
        output.accept(ModItems.REFINED_RADIANCE_ENCASED_COMPACT_NIXIE_4.get());
        output.accept(ModItems.REFINED_RADIANCE_ENCASED_COMPACT_NIXIE_6.get());
        output.accept(ModItems.INDUSTRIAL_IRON_ENCASED_COMPACT_NIXIE_4.get());
        output.accept(ModItems.INDUSTRIAL_IRON_ENCASED_COMPACT_NIXIE_6.get());
        output.accept(ModItems.WEATHERED_IRON_ENCASED_COMPACT_NIXIE_4.get());
        output.accept(ModItems.WEATHERED_IRON_ENCASED_COMPACT_NIXIE_6.get());
        // Deckatrons and compasses are listed one by one rather than taken from
        // ModBlocks.ALL_DECKATRONS or ALL_COMPASSES, so a new variant shows up here only when
        // added by hand.
        output.accept(ModItems.ANDESITE_DECKATRON_DISPLAY.get());
        output.accept(ModItems.BRASS_DECKATRON_DISPLAY.get());
        output.accept(ModItems.COPPER_DECKATRON_DISPLAY.get());
        output.accept(ModItems.RAILWAY_DECKATRON_DISPLAY.get());
        output.accept(ModItems.SHADOW_STEEL_DECKATRON_DISPLAY.get());
        output.accept(ModItems.REFINED_RADIANCE_DECKATRON_DISPLAY.get());
        output.accept(ModItems.INDUSTRIAL_IRON_DECKATRON_DISPLAY.get());
        output.accept(ModItems.WEATHERED_IRON_DECKATRON_DISPLAY.get());
        output.accept(ModItems.ANDESITE_COMPASS.get());
        output.accept(ModItems.BRASS_COMPASS.get());
        output.accept(ModItems.COPPER_COMPASS.get());
        output.accept(ModItems.RAILWAY_COMPASS.get());
        output.accept(ModItems.SHADOW_STEEL_COMPASS.get());
        output.accept(ModItems.REFINED_RADIANCE_COMPASS.get());
        output.accept(ModItems.INDUSTRIAL_IRON_COMPASS.get());
        output.accept(ModItems.WEATHERED_IRON_COMPASS.get());
        // The last three are single blocks with no variants, bringing the list to 37 entries.
        output.accept(ModItems.NIXIE_DISPLAY_LINK.get());
        output.accept(ModItems.NIXIE_TERMINAL.get());
        output.accept(ModItems.STEERING_WHEEL.get());
      })
      .build()
  );

  /**
   * Private so the holder class of static members cannot be instantiated.
   */
  private ModCreativeTabs() {
  }
}
