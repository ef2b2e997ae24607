// Stand-in for Create's AllBlocks: the Create blocks that the mod, its ponder scene and its tests use.
package com.simibubi.create;

import com.simibubi.create.content.equipment.clipboard.ClipboardBlock;
import com.simibubi.create.content.redstone.analogLever.AnalogLeverBlock;
import com.simibubi.create.content.redstone.displayLink.DisplayLinkBlock;
import com.simibubi.create.content.redstone.nixieTube.NixieTubeBlock;
import com.simibubi.create.content.trains.display.FlapDisplayBlock;
import com.tterrag.registrate.util.entry.BlockEntry;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

public final class AllBlocks {
    public static final BlockEntry<ClipboardBlock> CLIPBOARD = register("clipboard", new ClipboardBlock(BlockBehaviour.Properties.of()));
    public static final BlockEntry<AnalogLeverBlock> ANALOG_LEVER = register("analog_lever", new AnalogLeverBlock(BlockBehaviour.Properties.of()));
    public static final BlockEntry<NixieTubeBlock> NIXIE_TUBE = register("nixie_tube", new NixieTubeBlock(BlockBehaviour.Properties.of()));
    public static final BlockEntry<DisplayLinkBlock> DISPLAY_LINK = register("display_link", new DisplayLinkBlock(BlockBehaviour.Properties.of()));
    public static final BlockEntry<FlapDisplayBlock> DISPLAY_BOARD = register("display_board", new FlapDisplayBlock(BlockBehaviour.Properties.of()));

    private AllBlocks() {
    }

    /**
     * Registers straight into the game's block registry when the class loads, unlike Create, which
     * registers its blocks through Registrate.
     */
    private static <T extends Block> BlockEntry<T> register(String name, T block) {
        return new BlockEntry<>(Registry.register(BuiltInRegistries.BLOCK, ResourceLocation.fromNamespaceAndPath("create", name), block));
    }
}
