// Stand-in for Ponder's SceneBuildingUtil: picks a scene's positions (select) and points (vector).
package net.createmod.ponder.api.scene;

import net.minecraft.core.BlockPos;
import net.minecraft.world.phys.Vec3;

public class SceneBuildingUtil {
    private final Select select;
    private final Vectors vector = new Vectors();

    public SceneBuildingUtil(SceneBuilder scene) {
        select = new Select(scene);
    }

    public Select select() { return select; }
    public Vectors vector() { return vector; }

    public static final class Select {
        private final SceneBuilder scene;

        private Select(SceneBuilder scene) {
            this.scene = scene;
        }

        public Selection position(BlockPos pos) { return new Selection(pos, pos); }
        public Selection fromTo(BlockPos from, BlockPos to) { return new Selection(from, to); }

        /** The base plate's square at height y (the plate as configured so far). */
        public Selection layer(int y) {
            int x = scene.plateX, z = scene.plateZ, last = scene.plateSize - 1;
            return new Selection(new BlockPos(x, y, z), new BlockPos(x + last, y, z + last));
        }
    }

    public static final class Vectors {
        public Vec3 centerOf(BlockPos pos) { return Vec3.atCenterOf(pos); }
        public Vec3 topOf(BlockPos pos) { return new Vec3(pos.getX() + 0.5, pos.getY() + 1, pos.getZ() + 0.5); }
    }
}
