// Stand-in for Minecraft's ClientLevel: the client's copy of the server level, filled from its block updates.
package net.minecraft.client.multiplayer;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.entity.BlockEntity;

public class ClientLevel extends net.minecraft.world.level.Level implements ServerLevel.MirrorTarget {
    private final ServerLevel server;

    public ClientLevel(ServerLevel server) {
        super(true, server.dimension(), server.dimensionType());
        this.server = server;
        server.mirror = this;
    }

    /** The spawn the server last announced. */
    @Override
    public BlockPos getSharedSpawnPos() { return server.getSharedSpawnPos(); }

    /** Takes the server's state at pos, and the server block entity's update tag into the client one. */
    @Override
    public void copyFrom(ServerLevel server, BlockPos pos) {
        setBlock(pos, server.getBlockState(pos), 0);
        BlockEntity source = server.getBlockEntity(pos);
        BlockEntity copy = getBlockEntity(pos);
        if (source != null && copy != null) copy.handleUpdateTag(source.getUpdateTag(registryAccess()).copy(), registryAccess());
    }

    @Override
    public void setGameTime(long time) { gameTime = time; }

    /** Game time follows the server; only the client block entities tick. */
    @Override
    public void tick() {
        tickBlockEntities();
    }
}
