// Stand-in for Create's analog lever: each use turns its state (0..15) up by one, down while sneaking; the state is its signal.
package com.simibubi.create.content.redstone.analogLever;

import com.mojang.serialization.MapCodec;
import com.simibubi.create.AllBlockEntityTypes;
import com.simibubi.create.foundation.block.IBE;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.AttachFace;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;

public class AnalogLeverBlock extends HorizontalDirectionalBlock implements IBE<AnalogLeverBlockEntity> {
    public static final EnumProperty<AttachFace> FACE = EnumProperty.create("face", AttachFace.class);

    public AnalogLeverBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<AnalogLeverBlock> codec() { return simpleCodec(AnalogLeverBlock::new); }

    /**
     * FACE and FACING are only declared: with no placement rule the lever always takes the default
     * state, unlike Create's, which sets them from the clicked face.
     */
    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) { builder.add(FACE, FACING); }

    @Override
    protected InteractionResult useWithoutItem(BlockState state, Level level, BlockPos pos, Player player, BlockHitResult hit) {
        if (!level.isClientSide) withBlockEntityDo(level, pos, lever -> lever.changeState(player.isShiftKeyDown() ? -1 : 1));
        return InteractionResult.sidedSuccess(level.isClientSide);
    }

    @Override
    protected boolean isSignalSource(BlockState state) { return true; }

    /**
     * Weak power on every side only; Create's lever also gives a direct signal into the block it
     * is attached to.
     */
    @Override
    protected int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        AnalogLeverBlockEntity lever = getBlockEntity(level, pos);
        return lever == null ? 0 : lever.getState();
    }

    @Override
    public Class<AnalogLeverBlockEntity> getBlockEntityClass() { return AnalogLeverBlockEntity.class; }

    @Override
    public BlockEntityType<? extends AnalogLeverBlockEntity> getBlockEntityType() { return AllBlockEntityTypes.ANALOG_LEVER; }
}
