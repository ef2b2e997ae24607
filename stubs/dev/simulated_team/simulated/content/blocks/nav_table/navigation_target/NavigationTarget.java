// Stand-in for Simulated's NavigationTarget: what a navigation item steers a table to. The stand-in's one navigation
// item, simulated:navigation_chart, carries its target block (in the world or in a sub-level's plot) in its data.
package dev.simulated_team.simulated.content.blocks.nav_table.navigation_target;

import dev.simulated_team.simulated.content.blocks.nav_table.NavTableBlockEntity;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Registry;
import net.minecraft.core.component.DataComponentType;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.Vec3;

public final class NavigationTarget {
    public static final DataComponentType<BlockPos> TARGET = new DataComponentType<>("simulated:target", pos -> {
        CompoundTag tag = new CompoundTag();
        tag.putLong("Pos", pos.asLong());
        return tag;
    }, tag -> BlockPos.of(((CompoundTag) tag).getLong("Pos")));
    public static final Item NAVIGATION_CHART = Registry.register(BuiltInRegistries.ITEM,
            ResourceLocation.fromNamespaceAndPath("simulated", "navigation_chart"), new Item(new Item.Properties().stacksTo(1)));
    private static final NavigationTarget CHART = new NavigationTarget();

    private NavigationTarget() {
    }

    public static NavigationTarget ofStack(ItemStack stack) { return stack.is(NAVIGATION_CHART) ? CHART : null; }

    /** The centre of the chart's target block; null for a blank chart. */
    public Vec3 getTarget(NavTableBlockEntity table, ItemStack stack) {
        BlockPos pos = stack.get(TARGET);
        return pos == null ? null : Vec3.atCenterOf(pos);
    }

    /** A chart put into a table sets the table's target. */
    public void onInsert(ItemStack stack, NavTableBlockEntity table, Player player) { table.currentTarget = getTarget(table, stack); }
}
