package belvirio.content;

import com.mojang.serialization.MapCodec;
import com.simibubi.create.foundation.block.IBE;

import java.util.function.Supplier;

import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.HorizontalDirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;

/**
 * Display link target that shows its lines in nixie glyphs on the face turned toward the player who
 * placed it.
 */
public class NixieTerminalBlock extends HorizontalDirectionalBlock implements IBE<NixieTerminalBlockEntity> {
    private final Supplier<BlockEntityType<? extends NixieTerminalBlockEntity>> blockEntityType;
    /**
     * Built per instance because the block entity supplier is a constructor argument that a static
     * codec could not reach.
     */
    private final MapCodec<NixieTerminalBlock> codec;

    public NixieTerminalBlock(Properties properties,
                              Supplier<BlockEntityType<? extends NixieTerminalBlockEntity>> blockEntityType) {
        super(properties);
        this.blockEntityType = blockEntityType;
        this.codec = simpleCodec(p -> new NixieTerminalBlock(p, blockEntityType));
    }

    @Override
    protected void createBlockStateDefinition(StateDefinition.Builder<Block, BlockState> builder) {
        super.createBlockStateDefinition(builder.add(FACING));
    }

    @Override
    public BlockState getStateForPlacement(BlockPlaceContext context) {
        return defaultBlockState().setValue(FACING, context.getHorizontalDirection().getOpposite());
    }

    @Override
    protected MapCodec<? extends HorizontalDirectionalBlock> codec() {
        return codec;
    }

    @Override
    public Class<NixieTerminalBlockEntity> getBlockEntityClass() {
        return NixieTerminalBlockEntity.class;
    }

    @Override
    public BlockEntityType<? extends NixieTerminalBlockEntity> getBlockEntityType() {
        return blockEntityType.get();
    }
}
