// Stand-in for Minecraft's ServerLevel: the authoritative level; every block change it sends goes to its client mirror.
package net.minecraft.server.level;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.dimension.DimensionType;

public class ServerLevel extends Level {
    private final MinecraftServer server;
    /** The client's copy of this level, when a client is in it. */
    public MirrorTarget mirror;

    public ServerLevel(MinecraftServer server, ResourceKey<Level> dimension, DimensionType type) {
        super(false, dimension, type);
        this.server = server;
    }

    public MinecraftServer getServer() { return server; }

    public void setDefaultSpawnPos(BlockPos pos, float angle) { spawnPos = pos; }

    @Override
    public void sendBlockUpdated(BlockPos pos, BlockState oldState, BlockState newState, int flags) {
        if (mirror != null) mirror.copyFrom(this, pos);
    }

    @Override
    public void tick() {
        super.tick();
        if (mirror != null) mirror.setGameTime(gameTime);
    }

    /** The client level that mirrors this one. */
    public interface MirrorTarget {
        void copyFrom(ServerLevel server, BlockPos pos);

        void setGameTime(long time);
    }
}
