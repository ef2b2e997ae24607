// Stand-in for Minecraft's redstone wire: its power property is the signal it gives on every side (no propagation).
package net.minecraft.world.level.block;

import com.mojang.serialization.MapCodec;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.level.block.state.properties.RedstoneSide;

/**
 * Every query gets POWER whatever its direction, whereas Minecraft's wire gives nothing when asked
 * from above and also depends on its side connections.
 */
public class RedStoneWireBlock extends Block {
    public static final IntegerProperty POWER = BlockStateProperties.POWER;
    private static final EnumProperty<RedstoneSide> NORTH = EnumProperty.create("north", RedstoneSide.class);
    private static final EnumProperty<RedstoneSide> EAST = EnumProperty.create("east", RedstoneSide.class);
    private static final EnumProperty<RedstoneSide> SOUTH = EnumProperty.create("south", RedstoneSide.class);
    private static final EnumProperty<RedstoneSide> WEST = EnumProperty.create("west", RedstoneSide.class);

    public RedStoneWireBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<RedStoneWireBlock> codec() { return simpleCodec(RedStoneWireBlock::new); }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(NORTH, EAST, SOUTH, WEST, POWER);
    }

    @Override
    protected boolean isSignalSource(BlockState state) { return true; }

    @Override
    protected int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) { return state.getValue(POWER); }
}
