/*
 * Checks what loading the mod registers: how many of the mod's entries each registry holds, which
 * display sources and targets are bound to which blocks, server-bound payloads, the creative tab,
 * client renderers, menu screens, ponder scenes, partial models, block tints and item tooltips.
 * Counts filter on the mod's namespace, so the game's and Create's entries don't change them.
 */
package belvirio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.simibubi.create.AllItems;
import com.simibubi.create.api.behaviour.display.DisplaySource;
import com.simibubi.create.api.behaviour.display.DisplayTarget;
import com.simibubi.create.foundation.utility.DyeHelper;

import belvirio.registry.ExpansionRegistry;
import belvirio.registry.ModBlocks;
import belvirio.registry.ModCreativeTabs;
import belvirio.registry.ModDisplayBehaviours;
import belvirio.registry.ModItems;

import dev.engine_room.flywheel.lib.model.baked.PartialModel;

import java.util.ArrayList;
import java.util.List;

import net.createmod.ponder.foundation.PonderIndex;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

import org.junit.jupiter.api.Test;

class LoadingTest extends GameTest {
    private static long count(Registry<?> registry) {
        return registry.keySet().stream().filter(id -> id.getNamespace().equals(BelviRio.MOD_ID)).count();
    }

    @Test
    void loadFillsEveryRegisterAndBindsTheDisplayBehaviours() {
        // The expected list holds seven counts, one per registry in REGISTRIES order, so a new
        // entry in any of them changes it.
        assertEquals(List.of(42L, 42L, 9L, 2L, 1L, 2L, 3L), BuiltInRegistries.REGISTRIES.values().stream().map(LoadingTest::count).toList());
        // Each nixie block is a compact nixie target and has exactly that one source.
        ModBlocks.ALL_NIXIES.forEach(b -> {
            assertEquals(ModDisplayBehaviours.COMPACT_NIXIE_TARGET.get(), DisplayTarget.BY_BLOCK.get(b.get()));
            assertEquals(List.of(ModDisplayBehaviours.COMPACT_NIXIE_SOURCE.get()), DisplaySource.BY_BLOCK.get(b.get()));
        });
        // Each compass has the single navigation source.
        ModBlocks.ALL_COMPASSES.forEach(b -> assertEquals(List.of(ModDisplayBehaviours.COMPASS_NAVIGATION_SOURCE.get()), DisplaySource.BY_BLOCK.get(b.get())));
        assertEquals(ModDisplayBehaviours.NIXIE_TERMINAL_TARGET.get(), DisplayTarget.BY_BLOCK.get(ModBlocks.NIXIE_TERMINAL.get()));
        // The scrolling and plain boards share one display target.
        assertEquals(ExpansionRegistry.DOT_MATRIX_BOARD_TARGET.get(), DisplayTarget.BY_BLOCK.get(ExpansionRegistry.SCROLLING_DOT_MATRIX_BOARD.get()));
        assertEquals(ExpansionRegistry.DOT_MATRIX_BOARD_TARGET.get(), DisplayTarget.BY_BLOCK.get(ExpansionRegistry.DOT_MATRIX_BOARD.get()));
        // Six server-bound payloads belong to the mod, and every server-bound payload uses version
        // 1.
        assertEquals(6, PayloadRegistrar.TO_SERVER.keySet().stream().filter(id -> id.getNamespace().equals(BelviRio.MOD_ID)).count());
        PayloadRegistrar.TO_SERVER.values().forEach(r -> assertEquals("1", r.version()));
    }

    @Test
    void creativeTabListsTheItemsThenTheExpansionOnlyThere() {
        CreativeModeTab main = ModCreativeTabs.MAIN.get();
        // Contents must be built before getDisplayItems is read.
        main.buildContents(new CreativeModeTab.ItemDisplayParameters(false));
        List<Item> items = main.getDisplayItems().stream().map(ItemStack::getItem).toList();
        assertEquals(42, items.size());
        // The tab opens with the two compact nixies and ends with eight items, the last five from
        // the expansion.
        assertEquals(List.of(ModItems.COMPACT_NIXIE_4.get(), ModItems.COMPACT_NIXIE_6.get()), items.subList(0, 2));
        assertEquals(List.of(ModItems.NIXIE_DISPLAY_LINK.get(), ModItems.NIXIE_TERMINAL.get(), ModItems.STEERING_WHEEL.get(),
                ExpansionRegistry.DOT_MATRIX_BOARD_ITEM.get(), ExpansionRegistry.SCROLLING_DOT_MATRIX_BOARD_ITEM.get(),
                ExpansionRegistry.DOT_MATRIX_PANEL_16_ITEM.get(), ExpansionRegistry.DOT_MATRIX_PANEL_32_ITEM.get(),
                ExpansionRegistry.NEUTRAL_SWITCH_ITEM.get()), items.subList(34, 42));
        assertEquals("BelviRio", main.getDisplayName().getString());
        // A tab built with no settings stays empty after building, so the mod's items are added
        // only to its own tab.
        CreativeModeTab other = CreativeModeTab.builder().build();
        other.buildContents(new CreativeModeTab.ItemDisplayParameters(false));
        assertTrue(other.getDisplayItems().isEmpty());
    }

    @Test
    void clientRegistersRenderersColoursScreensPonderAndPartialModels() {
        // Six of the mod's block entity types have renderers.
        assertEquals(6, BlockEntityRenderers.registeredTypes().stream()
                .filter(t -> BuiltInRegistries.BLOCK_ENTITY_TYPE.getKey(t).getNamespace().equals(BelviRio.MOD_ID)).count());
        // Every menu in the mod's namespace needs a screen; the id is the failure message.
        BuiltInRegistries.MENU.keySet().stream().filter(id -> id.getNamespace().equals(BelviRio.MOD_ID))
                .forEach(id -> assertTrue(MenuScreens.hasScreen(BuiltInRegistries.MENU.get(id)), id.toString()));
        assertTrue(PonderIndex.storyBoardIds().contains("belvirio:neutral_switch/operation"));
        assertEquals(7, PartialModel.ALL.keySet().stream().filter(id -> id.getNamespace().equals(BelviRio.MOD_ID)).count());

        BlockPos deckatron = place(ModItems.BRASS_DECKATRON_DISPLAY.get(), ground(BlockPos.ZERO), Direction.UP);
        BlockPos compass = place(ModItems.BRASS_COMPASS.get(), ground(new BlockPos(3, 0, 0)), Direction.UP);
        use(new ItemStack(Items.BLUE_DYE), deckatron, Direction.UP);
        // The expected tint is the first of the colours DyeHelper gives for the dye.
        int blue = DyeHelper.getDyeColors(DyeColor.BLUE).getFirst(), orange = DyeHelper.getDyeColors(DyeColor.ORANGE).getFirst();
        assertEquals(blue, mc.getBlockColors().getColor(mc.level.getBlockState(deckatron), mc.level, deckatron, 0));
        // The undyed compass is tinted orange.
        assertEquals(orange, mc.getBlockColors().getColor(mc.level.getBlockState(compass), mc.level, compass, 0));
        // Without a world, or without the block entity, the tint falls back to orange.
        assertEquals(orange, mc.getBlockColors().getColor(mc.level.getBlockState(deckatron), null, null, 0));
        mc.level.removeBlockEntity(deckatron);
        assertEquals(orange, mc.getBlockColors().getColor(mc.level.getBlockState(deckatron), mc.level, deckatron, 0));
    }

    private List<String> tooltip(Item item) {
        // Drops the first line, the item name, and returns the rest as plain strings.
        return new ItemStack(item).getTooltipLines(mc.player).stream().skip(1).map(Component::getString).toList();
    }

    @Test
    void tooltipsShowTheShiftHintThenTheTranslatedLines() {
        // Without Shift only the hint follows the name.
        assertEquals(List.of("Hold [Shift] for details"), tooltip(ModItems.BRASS_COMPASS.get()));
        mc.options.keyShift.setDown(true);
        List<String> compass = tooltip(ModItems.BRASS_COMPASS.get());
        // With Shift held the compass shows three lines, the third starting with A display link.
        assertEquals(3, compass.size());
        assertTrue(compass.get(2).startsWith("A display link"));
        // Shift stays held: each item of the mod must give at least three lines counting its name,
        // none an untranslated tooltip. or block. key.
        for (Item item : BuiltInRegistries.ITEM.stream().filter(i -> BuiltInRegistries.ITEM.getKey(i).getNamespace().equals(BelviRio.MOD_ID)).toList()) {
            List<String> lines = new ArrayList<>(tooltip(item));
            lines.add(new ItemStack(item).getHoverName().getString());
            assertTrue(lines.size() >= 3 && lines.stream().noneMatch(l -> l.startsWith("tooltip.") || l.startsWith("block.")), lines.toString());
        }
        // Suffix keys, the shared panel key, and other mods' items.
        assertEquals(tooltip(ModItems.COMPACT_NIXIE_6.get()), tooltip(ModItems.WEATHERED_IRON_ENCASED_COMPACT_NIXIE_6.get()));
        assertEquals(tooltip(ExpansionRegistry.DOT_MATRIX_PANEL_16_ITEM.get()), tooltip(ExpansionRegistry.DOT_MATRIX_PANEL_32_ITEM.get()));
        assertEquals(List.of(), tooltip(Items.COMPASS));
        assertEquals(List.of(), tooltip(AllItems.WRENCH.get()));
    }
}
