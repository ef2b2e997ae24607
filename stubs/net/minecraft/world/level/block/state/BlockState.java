// Stand-in for Minecraft's BlockState: one block with one value per property, shared per combination.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Keeps values in a list in the definition's property order, and setValue gets the matching shared
 * state from the definition; Minecraft keys values by property and precomputes neighbouring
 * states.
 */
public class BlockState {
    private final StateDefinition<?, ?> definition;
    private final List<Comparable<?>> values;

    BlockState(StateDefinition<?, ?> definition, List<Comparable<?>> values) {
        this.definition = definition;
        this.values = values;
    }

    public Block getBlock() { return definition.owner; }
    public boolean is(Block block) { return definition.owner == block; }
    /**
     * Only plain air counts here, whereas Minecraft also treats cave air, void air and any block
     * whose properties mark it as air as air.
     */
    public boolean isAir() { return definition.owner == Blocks.AIR; }
    public boolean hasBlockEntity() { return definition.owner instanceof EntityBlock; }
    public Collection<Property<?>> getProperties() { return definition.properties; }
    public boolean hasProperty(Property<?> property) { return definition.properties.contains(property); }

    @SuppressWarnings("unchecked")
    public <T extends Comparable<T>> T getValue(Property<T> property) {
        int index = definition.properties.indexOf(property);
        if (index < 0) throw new IllegalArgumentException("Cannot get property " + property + " as it does not exist in " + getBlock());
        return (T) values.get(index);
    }

    public <T extends Comparable<T>, V extends T> BlockState setValue(Property<T> property, V value) {
        int index = definition.properties.indexOf(property);
        if (index < 0) throw new IllegalArgumentException("Cannot set property " + property + " as it does not exist in " + getBlock());
        if (!property.getPossibleValues().contains(value)) throw new IllegalArgumentException(value + " is not a value of " + property);
        List<Comparable<?>> next = new ArrayList<>(values);
        next.set(index, value);
        return definition.state(next);
    }

    /**
     * Calls the block's light function on every call, whereas Minecraft computes light emission
     * once when the state is built.
     */
    public int getLightEmission() { return getBlock().properties().lightEmission(this); }
    public VoxelShape getShape(BlockGetter level, BlockPos pos) { return getShape(level, pos, CollisionContext.empty()); }
    public VoxelShape getShape(BlockGetter level, BlockPos pos, CollisionContext context) { return getBlock().getShape(this, level, pos, context); }
    public boolean isSignalSource() { return getBlock().isSignalSource(this); }
    public int getSignal(BlockGetter level, BlockPos pos, Direction direction) { return getBlock().getSignal(this, level, pos, direction); }

    public ItemInteractionResult useItemOn(ItemStack stack, Level level, Player player, InteractionHand hand, BlockHitResult hit) {
        return getBlock().useItemOn(stack, this, level, hit.getBlockPos(), player, hand, hit);
    }

    public InteractionResult useWithoutItem(Level level, Player player, BlockHitResult hit) {
        return getBlock().useWithoutItem(this, level, hit.getBlockPos(), player, hit);
    }

    public void onPlace(Level level, BlockPos pos, BlockState old, boolean moved) { getBlock().onPlace(this, level, pos, old, moved); }
    public void onRemove(Level level, BlockPos pos, BlockState next, boolean moved) { getBlock().onRemove(this, level, pos, next, moved); }

    public void handleNeighborChanged(Level level, BlockPos pos, Block neighbour, BlockPos neighbourPos, boolean moved) {
        getBlock().neighborChanged(this, level, pos, neighbour, neighbourPos, moved);
    }

    @Override
    public String toString() {
        StringBuilder out = new StringBuilder("Block{" + getBlock() + "}");
        for (int i = 0; i < values.size(); i++) out.append(i == 0 ? "[" : ",").append(definition.properties.get(i).getName()).append('=').append(values.get(i));
        return values.isEmpty() ? out.toString() : out.append(']').toString();
    }
}
