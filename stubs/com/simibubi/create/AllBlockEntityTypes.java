// Stand-in for Create's AllBlockEntityTypes: the block entity types of the Create blocks stood in here.
package com.simibubi.create;

import com.simibubi.create.content.equipment.clipboard.ClipboardBlockEntity;
import com.simibubi.create.content.redstone.analogLever.AnalogLeverBlockEntity;
import com.simibubi.create.content.redstone.displayLink.DisplayLinkBlockEntity;
import com.simibubi.create.content.redstone.nixieTube.NixieTubeBlockEntity;
import com.simibubi.create.content.trains.display.FlapDisplayBlockEntity;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class AllBlockEntityTypes {
    /**
     * Each field is the registered type itself, unlike Create, whose fields are Registrate block
     * entity entries.
     */
    public static final BlockEntityType<ClipboardBlockEntity> CLIPBOARD = register("clipboard", ClipboardBlockEntity::new, AllBlocks.CLIPBOARD.get());
    public static final BlockEntityType<AnalogLeverBlockEntity> ANALOG_LEVER = register("analog_lever", AnalogLeverBlockEntity::new, AllBlocks.ANALOG_LEVER.get());
    public static final BlockEntityType<NixieTubeBlockEntity> NIXIE_TUBE = register("nixie_tube", NixieTubeBlockEntity::new, AllBlocks.NIXIE_TUBE.get());
    public static final BlockEntityType<DisplayLinkBlockEntity> DISPLAY_LINK = register("display_link", DisplayLinkBlockEntity::new, AllBlocks.DISPLAY_LINK.get());
    public static final BlockEntityType<FlapDisplayBlockEntity> FLAP_DISPLAY = register("flap_display", FlapDisplayBlockEntity::new, AllBlocks.DISPLAY_BOARD.get());

    private AllBlockEntityTypes() {
    }

    /** The factory gets the type it belongs to, as Create's block entities take it in their constructor. */
    private static <T extends BlockEntity> BlockEntityType<T> register(String name, Factory<T> factory, Block block) {
        BlockEntityType<T>[] type = new BlockEntityType[1];
        type[0] = BlockEntityType.Builder.<T>of((pos, state) -> factory.create(type[0], pos, state), block).build(null);
        return Registry.register(BuiltInRegistries.BLOCK_ENTITY_TYPE, ResourceLocation.fromNamespaceAndPath("create", name), type[0]);
    }

    private interface Factory<T extends BlockEntity> {
        T create(BlockEntityType<?> type, net.minecraft.core.BlockPos pos, net.minecraft.world.level.block.state.BlockState state);
    }
}
