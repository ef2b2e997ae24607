// Stand-in for Simulated's NavTableBlockEntity: a navigation table, holding the target that its navigation item gave
// and the Sable sub-level it stands on.
package dev.simulated_team.simulated.content.blocks.nav_table;

import dev.ryanhcode.sable.Sable;
import dev.ryanhcode.sable.sublevel.SubLevel;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

public class NavTableBlockEntity extends BlockEntity {
    public Vec3 currentTarget;
    public SubLevel subLevel;

    public NavTableBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    /** The target in the world (a target within a sub-level's blocks is taken out of it); else in the table's sub-level frame. */
    public Vec3 getTargetPosition(boolean inWorld) {
        if (currentTarget == null) return null;
        Vec3 world = Sable.HELPER.projectOutOfSubLevel(level, currentTarget);
        return inWorld || subLevel == null ? world : subLevel.logicalPose().transformPositionInverse(world);
    }
}
