/*
 * Adapts Create's display link into a nixie-specific variant backed by
 * NixieDisplayLinkBlockEntity. It supplies its own block entity type and class, a 14-by-11-pixel
 * shape rotated to FACING, and its own configuration screen. When a contraption moves the block,
 * afterMove carries the stored target offset over to the block entity at the new position.
 */
package belvirio.content;

import com.mojang.serialization.MapCodec;
import com.simibubi.create.content.redstone.displayLink.DisplayLinkBlock;
import com.simibubi.create.content.redstone.displayLink.DisplayLinkBlockEntity;

import belvirio.client.NixieDisplayLinkScreen;
import belvirio.registry.ModBlockEntities;

import net.createmod.catnip.gui.ScreenOpener;
import net.createmod.catnip.math.VoxelShaper;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.DirectionalBlock;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

public class NixieDisplayLinkBlock extends DisplayLinkBlock {
   public static final MapCodec<NixieDisplayLinkBlock> CODEC = simpleCodec(NixieDisplayLinkBlock::new);
   /**
    * The box is defined for an upward-facing block, and VoxelShaper rotates it for each FACING
    * value.
    */
   private static final VoxelShaper SHAPE = VoxelShaper.forDirectional(Block.box(1.0, 0.0, 1.0, 15.0, 11.0, 15.0), Direction.UP);

   public NixieDisplayLinkBlock(BlockBehaviour.Properties properties) {
      super(properties);
   }

   @OnlyIn(Dist.CLIENT)
   protected void displayScreen(DisplayLinkBlockEntity be, Player player) {
      // Acts only for the local player on a nixie link; a link whose target is its own position
      // shows the invalid message instead of opening the screen.
      if (player instanceof LocalPlayer && be instanceof NixieDisplayLinkBlockEntity nixie) {
         if (nixie.getTargetPosition().equals(nixie.getBlockPos())) {
            player.displayClientMessage(Component.translatable("display_link.invalid"), true);
         } else {
            ScreenOpener.open(new NixieDisplayLinkScreen(nixie));
         }
      }
   }

   public Class<DisplayLinkBlockEntity> getBlockEntityClass() {
      // The raw cast lets the subclass satisfy the generic return type expected by the parent.
      return (Class<DisplayLinkBlockEntity>)(Class)NixieDisplayLinkBlockEntity.class;
   }

   public BlockEntityType<? extends DisplayLinkBlockEntity> getBlockEntityType() {
      return ModBlockEntities.NIXIE_DISPLAY_LINK.get();
   }

   public VoxelShape getShape(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
      return SHAPE.get(state.getValue(FACING));
   }

   /**
    * Both ends must be nixie link block entities; the old link's stored offset is copied so the
    * target keeps the same relative placement after the move. Otherwise nothing is copied.
    */
   public void afterMove(ServerLevel originLevel, ServerLevel resultingLevel, BlockState newState, BlockPos oldPos, BlockPos newPos) {
      if (originLevel.getBlockEntity(oldPos) instanceof NixieDisplayLinkBlockEntity oldLink) {
         if (resultingLevel.getBlockEntity(newPos) instanceof NixieDisplayLinkBlockEntity newLink) {
            newLink.restoreStoredTargetOffset(oldLink.getStoredTargetOffset());
         }
      }
   }

   protected MapCodec<? extends DirectionalBlock> codec() {
      return CODEC;
   }


}
