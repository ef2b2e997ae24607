// Stand-in for Minecraft's Level: blocks, block entities and their tickers, redstone, neighbour updates and entities.
package net.minecraft.world.level;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.dimension.DimensionType;

/**
 * Keeps blocks in a map rather than in chunks, and runs block entity tickers from its own tick().
 * Here sendBlockUpdated and blockEntityChanged do nothing, whereas Minecraft sends changes to
 * watching clients and marks the chunk unsaved.
 */
public abstract class Level implements LevelAccessor {
    public static final ResourceKey<Level> OVERWORLD = key("overworld");
    public static final ResourceKey<Level> NETHER = key("the_nether");

    public final boolean isClientSide;
    private final ResourceKey<Level> dimension;
    private final DimensionType dimensionType;
    private final Map<BlockPos, BlockState> blocks = new HashMap<>();
    private final Map<BlockPos, BlockEntity> blockEntities = new LinkedHashMap<>();
    private final Map<BlockPos, Runnable> tickers = new LinkedHashMap<>();
    private final List<Entity> entities = new ArrayList<>();
    private final RandomSource random = RandomSource.create(0);
    protected long gameTime;
    protected BlockPos spawnPos = BlockPos.ZERO;

    protected Level(boolean isClientSide, ResourceKey<Level> dimension, DimensionType dimensionType) {
        this.isClientSide = isClientSide;
        this.dimension = dimension;
        this.dimensionType = dimensionType;
    }

    private static ResourceKey<Level> key(String name) {
        return ResourceKey.create(Registries.DIMENSION, ResourceLocation.withDefaultNamespace(name));
    }

    public boolean isClientSide() { return isClientSide; }
    public ResourceKey<Level> dimension() { return dimension; }
    public DimensionType dimensionType() { return dimensionType; }
    public long getGameTime() { return gameTime; }
    public RandomSource getRandom() { return random; }
    public RegistryAccess registryAccess() { return RegistryAccess.EMPTY; }
    public BlockPos getSharedSpawnPos() { return spawnPos; }

    public boolean addFreshEntity(Entity entity) {
        entities.add(entity);
        return true;
    }

    @Override
    public BlockState getBlockState(BlockPos pos) {
        // A position that was never set reads as air, while Minecraft gives void air outside the
        // build height.
        return blocks.getOrDefault(pos, Blocks.AIR.defaultBlockState());
    }

    @Override
    public BlockEntity getBlockEntity(BlockPos pos) { return blockEntities.get(pos); }

    public boolean setBlockAndUpdate(BlockPos pos, BlockState state) { return setBlock(pos, state, Block.UPDATE_ALL); }
    /**
     * Always leaves air and ignores moving, whereas Minecraft puts back the position's fluid as a
     * block and adds a moved-block flag.
     */
    public boolean removeBlock(BlockPos pos, boolean moving) { return setBlock(pos, Blocks.AIR.defaultBlockState(), Block.UPDATE_ALL); }

    /**
     * Stores the state. On the server the old block's onRemove and the new one's onPlace run; a block entity is made
     * for an entity block that has none. Flag 2 sends the change to clients, flag 1 updates the six neighbours.
     */
    public boolean setBlock(BlockPos pos, BlockState state, int flags) {
        BlockState old = getBlockState(pos);
        if (old == state) return false;
        if (state.isAir()) blocks.remove(pos);
        else blocks.put(pos, state);
        if (!isClientSide) old.onRemove(this, pos, state, false);
        BlockEntity be = blockEntities.get(pos);
        if (be != null && !be.getType().isValid(state)) {
            removeBlockEntity(pos);
            be = null;
        }
        if (be != null) {
            be.setBlockState(state);
        } else if (state.getBlock() instanceof EntityBlock entityBlock) {
            BlockEntity created = entityBlock.newBlockEntity(pos, state);
            if (created != null) setBlockEntity(created);
        }
        if (!isClientSide) state.onPlace(this, pos, old, false);
        if ((flags & Block.UPDATE_CLIENTS) != 0) sendBlockUpdated(pos, old, state, flags);
        if ((flags & Block.UPDATE_NEIGHBORS) != 0) updateNeighborsAt(pos, old.getBlock());
        return true;
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    public void setBlockEntity(BlockEntity be) {
        BlockPos pos = be.getBlockPos();
        removeBlockEntity(pos);
        be.setLevel(this);
        blockEntities.put(pos, be);
        if (be.getBlockState().getBlock() instanceof EntityBlock entityBlock) {
            BlockEntityTicker ticker = entityBlock.getTicker(this, be.getBlockState(), be.getType());
            if (ticker != null) tickers.put(pos, () -> ticker.tick(this, pos, be.getBlockState(), be));
        }
    }

    public void removeBlockEntity(BlockPos pos) {
        BlockEntity be = blockEntities.remove(pos);
        tickers.remove(pos);
        if (be != null) be.setRemoved();
    }

    /** One tick: game time advances and every block entity ticker runs. */
    public void tick() {
        gameTime++;
        tickBlockEntities();
    }

    protected void tickBlockEntities() {
        for (BlockPos pos : List.copyOf(tickers.keySet())) {
            Runnable ticker = tickers.get(pos);
            if (ticker != null) ticker.run();
        }
    }

    /** Asks the block at pos for its signal; direction points from the asking block to pos. */
    public int getSignal(BlockPos pos, Direction direction) {
        // Gives only the block's own signal, whereas Minecraft also counts the strongest direct
        // signal into a block that conducts redstone.
        return getBlockState(pos).getSignal(this, pos, direction);
    }

    public int getBestNeighborSignal(BlockPos pos) {
        int best = 0;
        for (Direction d : Direction.values()) best = Math.max(best, getSignal(pos.relative(d), d));
        return best;
    }

    public boolean hasNeighborSignal(BlockPos pos) { return getBestNeighborSignal(pos) > 0; }

    public void updateNeighborsAt(BlockPos pos, Block block) {
        // Visits neighbours in Direction.values() order (down, up, north, south, west, east);
        // Minecraft updates west, east, down, up, north, south.
        for (Direction d : Direction.values()) neighborChanged(pos.relative(d), block, pos);
    }

    public void neighborChanged(BlockPos pos, Block neighbour, BlockPos neighbourPos) {
        if (!isClientSide) getBlockState(pos).handleNeighborChanged(this, pos, neighbour, neighbourPos, false);
    }

    /** A block (and its block entity data) changed in a way clients must see. */
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
    }

    public void blockEntityChanged(BlockPos pos) {
    }
}
