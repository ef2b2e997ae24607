// Stand-in for Sable's SubLevel: a set of a level's blocks, kept at their local (plot) positions, with a pose that
// places them in the world. The client level mirroring that level sees it too.
package dev.ryanhcode.sable.sublevel;

import java.util.Collection;
import java.util.Set;

import dev.ryanhcode.sable.companion.math.Pose3d;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;

public class SubLevel {
    private final Level level;
    private final Set<BlockPos> plot;
    private Pose3d pose;
    private Pose3d tickStartPose;
    private long movedAt = -1;

    public SubLevel(Level level, Collection<BlockPos> plot, Pose3d pose) {
        this.level = level;
        this.plot = Set.copyOf(plot);
        this.pose = tickStartPose = pose;
    }

    public boolean contains(Level level, BlockPos pos) {
        return level != null && (level == this.level || this.level instanceof ServerLevel server && server.mirror == level) && plot.contains(pos);
    }

    public Pose3d logicalPose() { return pose; }

    /** During the tick it moved in, the pose partialTick of the way from where the tick began; else the pose. */
    public Pose3d renderPose(float partialTick) {
        return movedAt == level.getGameTime() ? tickStartPose.lerp(pose, partialTick) : pose;
    }

    public void setPose(Pose3d next) {
        if (movedAt != level.getGameTime()) {
            tickStartPose = pose;
            movedAt = level.getGameTime();
        }
        pose = next;
    }
}
