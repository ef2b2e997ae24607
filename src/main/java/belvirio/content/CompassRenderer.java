/*
 * Draws a flat two-coloured needle inside compass blocks mounted on a floor or ceiling, pointing
 * toward the world spawn in the overworld and wandering pseudo-randomly in other dimensions.
 * renderSafe works out a unit horizontal direction and its perpendicular, then calls drawHalf
 * twice: once for the red tip along the direction and once for the pale tail pointing the opposite
 * way. drawHalf builds a tapered quad from those vectors, and add emits each corner with the
 * shared colour, light and a vertical normal.
 */
package belvirio.content;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.simibubi.create.content.redstone.nixieTube.DoubleFaceAttachedBlock.DoubleAttachFace;
import com.simibubi.create.foundation.blockEntity.renderer.SafeBlockEntityRenderer;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class CompassRenderer extends SafeBlockEntityRenderer<CompassBlockEntity> {
   private static final ResourceLocation NEEDLE_TEXTURE =
      ResourceLocation.fromNamespaceAndPath("belvirio", "textures/block/compass_needle.png");
   /**
    * TIP and TAIL are distances in block units from the block centre at 0.5, so the tip reaches
    * 0.84 and the tail 0.27, both inside the block.
    */
   private static final float TIP = 0.34F;
   private static final float TAIL = 0.23F;
   private static final float HALF_WIDTH = 0.0275F;

   public CompassRenderer(BlockEntityRendererProvider.Context context) {
   }

   @Override
   protected void renderSafe(CompassBlockEntity be, float partialTicks, PoseStack ms, MultiBufferSource buffer, int light, int overlay) {
      Level level = be.getLevel();
      if (level != null && be.getBlockState().getBlock() instanceof CompassBlock) {
         BlockState state = be.getBlockState();
         DoubleAttachFace face = state.getValue(CompassBlock.FACE);
         // Wall-mounted compasses draw no needle.
         if (face == DoubleAttachFace.FLOOR || face == DoubleAttachFace.CEILING) {
            double dx;
            double dz;
            if (level.dimension().equals(Level.OVERWORLD)) {
               BlockPos target = level.getSharedSpawnPos();
               dx = target.getX() + 0.5 - (be.getBlockPos().getX() + 0.5);
               dz = target.getZ() + 0.5 - (be.getBlockPos().getZ() + 0.5);
               // Normalise to a unit vector so the needle length does not depend on the distance
               // to spawn; a compass on the spawn column itself has length near zero and points to
               // -Z instead of dividing by zero.
               double length = Math.sqrt(dx * dx + dz * dz);
               if (length < 1.0E-5) {
                  dx = 0.0;
                  dz = -1.0;
               } else {
                  dx /= length;
                  dz /= length;
               }
            } else {
               // Outside the overworld the needle wanders erratically
               double time = level.getGameTime() + partialTicks;
               // Only the low 16 bits of the packed position are used, giving a phase offset
               // between 0 and about 876 so that neighbouring compasses wobble out of step.
               double seed = (be.getBlockPos().asLong() & 0xFFFFL) * 0.01337;
               // The angle grows steadily at 0.23 radians per tick, with two slower sine wobbles
               // of amplitude 1.7 and 0.55 on top, so the needle keeps spinning but jerks back and
               // forth.
               double angle = time * 0.23 + Math.sin(time * 0.071 + seed) * 1.7 + Math.sin(time * 0.193 + seed * 0.37) * 0.55;
               // Same convention as the overworld branch: angle 0 gives (0, -1), pointing to -Z.
               dx = Math.sin(angle);
               dz = -Math.cos(angle);
            }

            float dirX = (float)dx;
            float dirZ = (float)dz;
            // Rotating the direction by 90 degrees in the XZ plane gives the needle's width axis;
            // for example, direction (0, -1) gives perpendicular (1, 0).
            float perpX = -dirZ;
            float perpZ = dirX;
            // Floor and ceiling heights mirror each other about the block middle (0.266 + 0.734 =
            // 1), and the normal faces away from the mounting surface.
            float y = face == DoubleAttachFace.FLOOR ? 0.266F : 0.734F;
            float normalY = face == DoubleAttachFace.FLOOR ? 1.0F : -1.0F;
            // The no-cull render type keeps the quad visible from both sides, whichever way the
            // vertex winding ends up.
            VertexConsumer vertices = buffer.getBuffer(RenderType.entityCutoutNoCull(NEEDLE_TEXTURE));
            PoseStack.Pose pose = ms.last();
            drawHalf(vertices, pose, 0.5F, y, 0.5F, dirX, dirZ, perpX, perpZ, TIP, HALF_WIDTH, 0xFFFF3B30, normalY, light);
            // The tail is nudged 0.0005 along the normal so that it does not z-fight with the tip
            // where the two overlap at the centre; it is also slightly narrower.
            drawHalf(vertices, pose, 0.5F, y + normalY * 5.0E-4F, 0.5F, -dirX, -dirZ, -perpX, -perpZ, TAIL, 0.02255F, 0xFFE7E2D3, normalY, light);
         }
      }
   }

   /**
    * Builds a trapezoid whose base spans 2*halfWidth across the centre and whose far edge, at
    * length along dir, narrows to 35% of that width; for the tip that is 0.055 wide at the base
    * and about 0.019 at the end.
    */
   private static void drawHalf(VertexConsumer vertices, PoseStack.Pose pose, float cx, float y, float cz, float dirX, float dirZ, float perpX, float perpZ, float length, float halfWidth, int color, float normalY, int light) {
      float x0 = cx + perpX * halfWidth;
      float z0 = cz + perpZ * halfWidth;
      float x1 = cx - perpX * halfWidth;
      float z1 = cz - perpZ * halfWidth;
      float tx0 = cx + dirX * length - perpX * halfWidth * 0.35F;
      float tz0 = cz + dirZ * length - perpZ * halfWidth * 0.35F;
      float tx1 = cx + dirX * length + perpX * halfWidth * 0.35F;
      float tz1 = cz + dirZ * length + perpZ * halfWidth * 0.35F;
      // The corners go base +perp, base -perp, tip -perp, tip +perp, which walks around the
      // outline so the quad does not cross itself.
      add(vertices, pose, x0, y, z0, 0.0F, 1.0F, color, normalY, light);
      add(vertices, pose, x1, y, z1, 1.0F, 1.0F, color, normalY, light);
      add(vertices, pose, tx0, y, tz0, 1.0F, 0.0F, color, normalY, light);
      add(vertices, pose, tx1, y, tz1, 0.0F, 0.0F, color, normalY, light);
   }

   private static void add(VertexConsumer vertices, PoseStack.Pose pose, float x, float y, float z, float u, float v, int color, float normalY, int light) {
      // Position and normal are both transformed by the current pose, so the block entity's pose
      // stack placement applies to the needle.
      vertices.addVertex(pose, x, y, z)
         .setColor(color)
         .setUv(u, v)
         .setOverlay(OverlayTexture.NO_OVERLAY)
         .setLight(light)
         .setNormal(pose, 0.0F, normalY, 0.0F);
   }


	/**
	 * Lets the needle render from up to 128 blocks away.
	 */
	@Override
	public int getViewDistance() {
		return 128;
	}
}
