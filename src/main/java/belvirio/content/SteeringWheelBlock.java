package belvirio.content;

import com.mojang.serialization.MapCodec;
import com.simibubi.create.foundation.block.IBE;

import belvirio.compat.SablePhysicsCompat;
import belvirio.registry.ModBlockEntities;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.phys.Vec3;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A wheel turned by holding use and moving the mouse. FACING points toward the player who placed
 * it; the block entity turns its angle into redstone on the left, right and back sides.
 */
public class SteeringWheelBlock extends HorizontalDirectionalBlock implements IBE<SteeringWheelBlockEntity> {
    public static final MapCodec<SteeringWheelBlock> CODEC = simpleCodec(SteeringWheelBlock::new);
    private static final VoxelShape SHAPE = Block.box(0, 0, 0, 16, 16, 16);

    public SteeringWheelBlock(Properties properties) {
        super(properties);
    }

    @Override
    protected MapCodec<? extends HorizontalDirectionalBlock> codec() {
        return CODEC;
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        builder.add(FACING);
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    public boolean isSignalSource(BlockState state) {
        return true;
    }

    @Override
    public int getSignal(BlockState state, BlockGetter level, BlockPos pos, Direction direction) {
        // direction points from the asking block toward this one, so the asker is on its opposite.
        SteeringWheelBlockEntity wheel = getBlockEntity(level, pos);
        return wheel == null ? 0 : wheel.getOutput(direction.getOpposite());
    }

    /**
     * True when the player's look ray, within interaction range, hits the wheel. The ray is taken
     * into the block's own frame first, so a wheel aboard a Sable sub-level is tested there.
     */
    public static boolean lookingAtWheel(Player player, BlockPos pos, float partialTick, BlockState state) {
        Vec3 eye = player.getEyePosition(partialTick);
        Vec3 end = eye.add(player.getViewVector(partialTick).scale(player.blockInteractionRange()));
        SablePhysicsCompat.Ray ray = SablePhysicsCompat.toLocalRay(player.level(), pos, eye, end, partialTick);
        return state.getShape(player.level(), pos).clip(ray.from(), ray.to(), pos) != null;
    }

    @Override
    public Class<SteeringWheelBlockEntity> getBlockEntityClass() {
        return SteeringWheelBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends SteeringWheelBlockEntity> getBlockEntityType() {
        return ModBlockEntities.STEERING_WHEEL.get();
    }
}
