// Stand-in for Simulated's SimBlockEntityTypes: the navigation table's block entity type, simulated:navigation_table.
package dev.simulated_team.simulated.index;

import dev.simulated_team.simulated.content.blocks.nav_table.NavTableBlockEntity;
import dev.simulated_team.simulated.index.SimBlocks.Entry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntityType;

public final class SimBlockEntityTypes {
    public static final Entry<BlockEntityType<NavTableBlockEntity>> NAVIGATION_TABLE = new Entry<>(Registry.register(
            BuiltInRegistries.BLOCK_ENTITY_TYPE, ResourceLocation.fromNamespaceAndPath("simulated", "navigation_table"),
            BlockEntityType.Builder.<NavTableBlockEntity>of((pos, state) -> new NavTableBlockEntity(SimBlockEntityTypes.NAVIGATION_TABLE.get(), pos, state),
                    SimBlocks.NAVIGATION_TABLE.get()).build(null)));

    private SimBlockEntityTypes() {
    }
}
