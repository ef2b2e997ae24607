/*
 * Splits a redstone input around an adjustable neutral level into two outputs: high carries how
 * far the input exceeds the neutral level, and low carries how far it falls short. The neutral
 * level lives in an inner value-settings behaviour that players edit through Create's value board;
 * it is saved as the "Neutral" tag and mirrored into the NEUTRAL block-state property. The last
 * input read is cached in inputSignal. On the server, refreshInput reads the input side,
 * syncVisualState writes NEUTRAL and the three active flags into the block state, and
 * notifyOutputs updates neighbours so they re-read the outputs. The ponder variants run the same
 * updates on the client.
 */
package belvirio.content;

import com.google.common.collect.ImmutableList;
import com.mojang.blaze3d.vertex.PoseStack;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BehaviourType;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;
import com.simibubi.create.foundation.blockEntity.behaviour.ValueBoxTransform;
import com.simibubi.create.foundation.blockEntity.behaviour.ValueSettingsBehaviour;
import com.simibubi.create.foundation.blockEntity.behaviour.ValueSettingsBoard;
import com.simibubi.create.foundation.blockEntity.behaviour.ValueSettingsFormatter;

import belvirio.registry.ExpansionRegistry;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

public class NeutralSwitchBlockEntity extends SmartBlockEntity {
   /**
    * Neutral level used when neither the block state nor saved data supplies one.
    */
   public static final int DEFAULT_NEUTRAL = 7;
   /**
    * Last signal read from the input side; initialize re-reads it from the world.
    */
   private int inputSignal;
   public NeutralValueBehaviour neutralValue;

   public NeutralSwitchBlockEntity(BlockPos pos, BlockState state) {
      super(ExpansionRegistry.NEUTRAL_SWITCH_BE.get(), pos, state);
   }

   @Override
   public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
      this.neutralValue = new NeutralValueBehaviour(this, new NeutralValueBoxTransform());
      // Starts from the block state's NEUTRAL so the behaviour matches what is already placed; a
      // saved "Neutral" tag replaces it when read runs.
      this.neutralValue.value = this.getBlockState().hasProperty(NeutralSwitchBlock.NEUTRAL)
         ? this.getBlockState().getValue(NeutralSwitchBlock.NEUTRAL)
         : DEFAULT_NEUTRAL;
      behaviours.add(this.neutralValue);
   }

   @Override
   public void initialize() {
      super.initialize();
      // Server only: first bring NEUTRAL in the state in line with the behaviour, then read the
      // input, which notifies the outputs if the input changed.
      if (this.level != null && !this.level.isClientSide) {
         this.syncVisualState(true, false);
         this.refreshInput();
      }
   }

   /**
    * Changing the neutral level changes both outputs even when the input stays the same, so
    * neighbours are always updated here.
    */
   private void onNeutralChanged() {
      if (this.level != null && !this.level.isClientSide) {
         this.syncVisualState(true, false);
         this.notifyOutputs();
      }
   }

   public void refreshInput() {
      if (this.level != null && !this.level.isClientSide) {
         this.refreshInputFromWorld(false);
      }
   }

   public void refreshInputForPonder() {
      if (this.level != null) {
         this.refreshInputFromWorld(true);
      }
   }

   public void setNeutralForPonder(int value) {
      // Keeps the value within redstone range; for example, 20 becomes 15 and -3 becomes 0.
      int next = Mth.clamp(value, 0, 15);
      if (this.neutralValue != null) {
         this.neutralValue.value = next;
      }

      BlockState state = this.getBlockState();
      // Ponder path: writes NEUTRAL straight into the block state, with UPDATE_CLIENTS (send to
      // clients, no neighbour update).
      if (this.level != null && state.hasProperty(NeutralSwitchBlock.NEUTRAL) && state.getValue(NeutralSwitchBlock.NEUTRAL) != next) {
         this.level.setBlock(this.worldPosition, state.setValue(NeutralSwitchBlock.NEUTRAL, next), Block.UPDATE_CLIENTS);
         this.refreshBlockState();
      }

      // allowClient is true so that the flags also update inside a client-only ponder scene.
      this.syncVisualState(true, true);
   }

   private void refreshInputFromWorld(boolean allowClient) {
      if (this.level != null) {
         BlockState state = this.getBlockState();
         Direction in = NeutralSwitchBlock.inputDirection(state);
         // Reads the signal coming from the neighbour on the side given by the block's input
         // direction.
         int next = this.level.getSignal(this.worldPosition.relative(in), in);
         // An unchanged input still refreshes the visual flags, but neighbours are not updated
         // because the outputs cannot have changed.
         if (next == this.inputSignal) {
            this.syncVisualState(false, allowClient);
            return;
         }

         this.inputSignal = next;
         this.syncVisualState(false, allowClient);
         // The ponder path skips neighbour updates.
         if (!allowClient) {
            this.notifyOutputs();
         }
      }
   }

   private void syncVisualState(boolean neutralSync, boolean allowClient) {
      // Normally server only; allowClient lets ponder scenes write the state on the client.
      if (this.level != null && (allowClient || !this.level.isClientSide)) {
         BlockState state = this.getBlockState();
         BlockState updated = state;
         int neutral = this.getNeutral();
         // NEUTRAL is written only when asked, so input refreshes leave that property alone.
         if (neutralSync && state.getValue(NeutralSwitchBlock.NEUTRAL) != neutral) {
            updated = updated.setValue(NeutralSwitchBlock.NEUTRAL, neutral);
         }

         // Each flag is on only when its level is above zero; for example, neutral 7 with input 10
         // gives high on and low off, and input 7 turns both off.
         boolean input = this.inputSignal > 0;
         boolean high = this.getHighOutput() > 0;
         boolean low = this.getLowOutput() > 0;
         if (updated.getValue(NeutralSwitchBlock.INPUT_ACTIVE) != input) {
            updated = updated.setValue(NeutralSwitchBlock.INPUT_ACTIVE, input);
         }

         if (updated.getValue(NeutralSwitchBlock.HIGH_ACTIVE) != high) {
            updated = updated.setValue(NeutralSwitchBlock.HIGH_ACTIVE, high);
         }

         if (updated.getValue(NeutralSwitchBlock.LOW_ACTIVE) != low) {
            updated = updated.setValue(NeutralSwitchBlock.LOW_ACTIVE, low);
         }

         // setValue is only called for properties that differ, so the same instance means nothing
         // changed and no block update is sent.
         if (updated != state) {
            // UPDATE_CLIENTS sends the new state without neighbour updates; output changes reach
            // neighbours separately through notifyOutputs.
            this.level.setBlock(this.worldPosition, updated, Block.UPDATE_CLIENTS);
            this.refreshBlockState();
         }
      }
   }

   private void notifyOutputs() {
      if (this.level != null && !this.level.isClientSide) {
         this.level.updateNeighborsAt(this.worldPosition, this.getBlockState().getBlock());
      }
   }

   /**
    * Before addBehaviours has run, the value is read from the block state instead.
    */
   public int getNeutral() {
      if (this.neutralValue != null) {
         return this.neutralValue.value;
      } else {
         BlockState state = this.getBlockState();
         return state.hasProperty(NeutralSwitchBlock.NEUTRAL) ? state.getValue(NeutralSwitchBlock.NEUTRAL) : DEFAULT_NEUTRAL;
      }
   }

   public int getInputSignal() {
      return this.inputSignal;
   }

   /**
    * The outputs are mutually exclusive: with neutral 7, input 15 gives high 8 and low 0, and
    * input 0 gives low 7 and high 0.
    */
   public int getHighOutput() {
      return Math.max(this.inputSignal - this.getNeutral(), 0);
   }

   public int getLowOutput() {
      return Math.max(this.getNeutral() - this.inputSignal, 0);
   }

   /**
    * Holds the neutral level (0 to 15), saves and loads it, and hands player edits back to the
    * outer block entity.
    */
   public class NeutralValueBehaviour extends BlockEntityBehaviour implements ValueSettingsBehaviour {
      public static final BehaviourType<NeutralValueBehaviour> TYPE = new BehaviourType<>("belvirio_neutral");
      private final ValueBoxTransform transform;
      private int value = DEFAULT_NEUTRAL;

      NeutralValueBehaviour(SmartBlockEntity be, ValueBoxTransform transform) {
         super(be);
         this.transform = transform;
      }

      public BehaviourType<?> getType() {
         return TYPE;
      }

      @Override
      public boolean isSafeNBT() {
         return true;
      }

      @Override
      public void write(CompoundTag nbt, HolderLookup.Provider registries, boolean clientPacket) {
         nbt.putInt("Neutral", this.value);
         super.write(nbt, registries, clientPacket);
      }

      @Override
      public void read(CompoundTag nbt, HolderLookup.Provider registries, boolean clientPacket) {
         // A missing tag falls back to 7, and out-of-range saved values are clamped into 0 to 15.
         this.value = Mth.clamp(nbt.contains("Neutral") ? nbt.getInt("Neutral") : DEFAULT_NEUTRAL, 0, 15);
         super.read(nbt, registries, clientPacket);
      }

      public boolean testHit(Vec3 hit) {
         // The transform checks block-local coordinates, so the world hit position is shifted by
         // the block's corner first.
         Vec3 local = hit.subtract(Vec3.atLowerCornerOf(NeutralSwitchBlockEntity.this.worldPosition));
         return this.transform.testHit(NeutralSwitchBlockEntity.this.level, NeutralSwitchBlockEntity.this.worldPosition, NeutralSwitchBlockEntity.this.getBlockState(), local);
      }

      public boolean isActive() {
         return true;
      }

      public ValueBoxTransform getSlotPositioning() {
         return this.transform;
      }

      public ValueSettingsBoard createBoard(Player player, BlockHitResult hit) {
         // The board has one row, a maximum of 15 and milestones every 5, and shows values
         // zero-padded, so 3 appears as "03".
         return new ValueSettingsBoard(
            Component.translatable("belvirio.neutral_switch.neutral"),
            15,
            5,
            ImmutableList.of(Component.translatable("belvirio.neutral_switch.neutral")),
            new ValueSettingsFormatter(v -> Component.literal(String.format("%02d", v.value())))
         );
      }

      public void setValueSettings(Player player, ValueSettings setting, boolean ctrl) {
         int next = Mth.clamp(setting.value(), 0, 15);
         // Only a real change triggers work: onNeutralChanged updates the state and neighbours,
         // setChanged marks the block for saving, and sendData syncs clients.
         if (next != this.value) {
            this.value = next;
            NeutralSwitchBlockEntity.this.onNeutralChanged();
            NeutralSwitchBlockEntity.this.setChanged();
            NeutralSwitchBlockEntity.this.sendData();
            playFeedbackSound(this);
         }
      }

      public ValueSettings getValueSettings() {
         // There is a single row, so the row index is always 0.
         return new ValueSettings(0, this.value);
      }
   }

   /**
    * Places the value slot near the middle of the block, just above its base, with no rotation.
    */
   private static class NeutralValueBoxTransform extends ValueBoxTransform {
      public Vec3 getLocalOffset(LevelAccessor level, BlockPos pos, BlockState state) {
         return new Vec3(0.5, 0.255, 0.5);
      }

      public void rotate(LevelAccessor level, BlockPos pos, BlockState state, PoseStack pose) {
      }

      public boolean testHit(LevelAccessor level, BlockPos pos, BlockState state, Vec3 hit) {
         // Clickable box in block-local coordinates: 3 to 13 pixels across x, 4 to 12 across z,
         // and 1 to 5 pixels high.
         return hit.x >= 0.1875 && hit.x <= 0.8125 && hit.z >= 0.25 && hit.z <= 0.75 && hit.y >= 0.0625 && hit.y <= 0.3125;
      }

      public float getScale() {
         return 0.45F;
      }
   }
}
