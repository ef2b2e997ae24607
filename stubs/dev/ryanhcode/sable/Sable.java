// Stand-in for Sable: its HELPER finds the sub-level holding a block and maps points out of sub-levels into the
// world. Tests make and remove sub-levels through it.
package dev.ryanhcode.sable;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import dev.ryanhcode.sable.companion.math.Pose3d;
import dev.ryanhcode.sable.sublevel.SubLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;

public final class Sable {
    public static final Helper HELPER = new Helper();

    private Sable() {
    }

    public static final class Helper {
        private final List<SubLevel> subLevels = new ArrayList<>();

        public SubLevel createSubLevel(Level level, Collection<BlockPos> plot, Pose3d pose) {
            SubLevel subLevel = new SubLevel(level, plot, pose);
            subLevels.add(subLevel);
            return subLevel;
        }

        public void removeSubLevel(SubLevel subLevel) { subLevels.remove(subLevel); }

        public SubLevel getContaining(Level level, BlockPos pos) {
            for (SubLevel subLevel : subLevels) if (subLevel.contains(level, pos)) return subLevel;
            return null;
        }

        public SubLevel getContaining(BlockEntity be) { return getContaining(be.getLevel(), be.getBlockPos()); }

        /** A point within a sub-level's blocks in world space; any other point as it is. */
        public Vec3 projectOutOfSubLevel(Level level, Vec3 pos) {
            SubLevel subLevel = getContaining(level, BlockPos.containing(pos));
            return subLevel == null ? pos : subLevel.logicalPose().transformPosition(pos);
        }

        public double distanceSquaredWithSubLevels(Level level, Vec3 a, Vec3 b) {
            return projectOutOfSubLevel(level, a).distanceToSqr(projectOutOfSubLevel(level, b));
        }
    }
}
