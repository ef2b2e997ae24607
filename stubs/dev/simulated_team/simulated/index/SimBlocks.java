// Stand-in for Simulated's SimBlocks: the navigation table block, registered as simulated:navigation_table.
package dev.simulated_team.simulated.index;

import java.util.function.Supplier;

import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockBehaviour;

public final class SimBlocks {
    public static final Entry<Block> NAVIGATION_TABLE = new Entry<>(Registry.register(BuiltInRegistries.BLOCK,
            ResourceLocation.fromNamespaceAndPath("simulated", "navigation_table"), new Block(BlockBehaviour.Properties.of())));

    private SimBlocks() {
    }

    /** A registered entry. */
    public record Entry<T>(T value) implements Supplier<T> {
        @Override
        public T get() { return value; }
    }
}
