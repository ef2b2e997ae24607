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

import dev.engine_room.flywheel.lib.transform.TransformStack;

import java.util.List;

import net.createmod.catnip.math.AngleHelper;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.util.Mth;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;

/**
 * Keeps the wheel's angle (negative is turned left, positive right, within ± the angle limit)
 * and whether a player holds it, and turns both into redstone.
 */
public class SteeringWheelBlockEntity extends SmartBlockEntity {
    public static final int DEFAULT_ANGLE_LIMIT = 90;
    public static final int MAX_ANGLE_LIMIT = 180;

    // Set in addBehaviours, which runs inside the super constructor: no initializer here.
    public AngleLimitBehaviour angleInput;
    public boolean held;
    public float targetAngleToUpdate;
    private float angle;
    private float prevAngle;
    // Outputs neighbours were last told about, so they are only woken on a change.
    private int lastLeft;
    private int lastRight;
    private int lastBack;

    public SteeringWheelBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
        angleInput = new AngleLimitBehaviour(this, new AngleValueBoxTransform());
        behaviours.add(angleInput);
    }

    @Override
    public void tick() {
        super.tick();
        prevAngle = angle;
        if (level == null || level.isClientSide || angle == targetAngleToUpdate) return;
        angle = targetAngleToUpdate;
        setChanged();
        sendData();
        notifyRedstoneIfChanged();
    }

    public int getAngleLimit() {
        return angleInput != null ? angleInput.limit : DEFAULT_ANGLE_LIMIT;
    }

    public float getInteractionAngle(float partialTick) {
        return prevAngle + (angle - prevAngle) * partialTick;
    }

    /** Client only: shows the steering player's angle at once, before the server echoes it. */
    public void setClientTarget(float value) {
        angle = value;
        prevAngle = value;
        targetAngleToUpdate = value;
    }

    /**
     * Mouse yaw grows as the view turns right, and the player steering stands on the FACING side
     * looking at the wheel, so a positive yaw turns it toward their right (a positive angle) for
     * every facing: the sign is always kept.
     */
    public float directionConvert(float value) {
        return value;
    }

    public void startHolding() {
        if (held) return;
        held = true;
        setChanged();
        sendData();
    }

    public void stopHolding() {
        if (!held) return;
        held = false;
        setChanged();
        sendData();
    }

    /**
     * Redstone given toward side. FACING points toward the player, who looks along its opposite:
     * their left is FACING's clockwise side and their right its counter-clockwise side (a wheel
     * facing SOUTH gives left to the WEST and right to the EAST); the back is FACING's opposite.
     */
    public int getOutput(Direction side) {
        Direction facing = getBlockState().getValue(SteeringWheelBlock.FACING);
        if (side == facing.getClockWise()) return angle < 0 ? strength() : 0;
        if (side == facing.getCounterClockWise()) return angle > 0 ? strength() : 0;
        if (side == facing.getOpposite()) return held ? 15 : 0;
        return 0;
    }

    private int strength() {
        int limit = getAngleLimit();
        return limit > 0 ? Math.round(Math.abs(angle) / limit * 15) : 0;
    }

    public void notifyRedstoneIfChanged() {
        if (level == null || level.isClientSide) return;
        Direction facing = getBlockState().getValue(SteeringWheelBlock.FACING);
        int left = getOutput(facing.getClockWise());
        int right = getOutput(facing.getCounterClockWise());
        int back = getOutput(facing.getOpposite());
        if (left == lastLeft && right == lastRight && back == lastBack) return;
        lastLeft = left;
        lastRight = right;
        lastBack = back;
        level.updateNeighborsAt(worldPosition, getBlockState().getBlock());
    }

    @Override
    protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.write(tag, registries, clientPacket);
        tag.putFloat("Angle", angle);
        tag.putFloat("TargetAngle", targetAngleToUpdate);
        tag.putBoolean("Held", held);
    }

    @Override
    protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.read(tag, registries, clientPacket);
        angle = tag.getFloat("Angle");
        targetAngleToUpdate = tag.getFloat("TargetAngle");
        held = tag.getBoolean("Held");
    }

    /** The angle limit, set on the value box at the wheel's hub. */
    public class AngleLimitBehaviour extends BlockEntityBehaviour implements ValueSettingsBehaviour {
        public static final BehaviourType<AngleLimitBehaviour> TYPE = new BehaviourType<>("belvirio_angle_limit");
        private final ValueBoxTransform transform;
        private int limit = DEFAULT_ANGLE_LIMIT;

        AngleLimitBehaviour(SmartBlockEntity be, ValueBoxTransform transform) {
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
            nbt.putInt("AngleLimit", limit);
            super.write(nbt, registries, clientPacket);
        }

        @Override
        public void read(CompoundTag nbt, HolderLookup.Provider registries, boolean clientPacket) {
            limit = Mth.clamp(nbt.contains("AngleLimit") ? nbt.getInt("AngleLimit") : DEFAULT_ANGLE_LIMIT, 0, MAX_ANGLE_LIMIT);
            super.read(nbt, registries, clientPacket);
        }

        public boolean testHit(Vec3 hit) {
            SteeringWheelBlockEntity wheel = SteeringWheelBlockEntity.this;
            Vec3 local = hit.subtract(Vec3.atLowerCornerOf(wheel.worldPosition));
            return transform.testHit(wheel.level, wheel.worldPosition, wheel.getBlockState(), local);
        }

        public boolean isActive() {
            return true;
        }

        public ValueBoxTransform getSlotPositioning() {
            return transform;
        }

        public ValueSettingsBoard createBoard(Player player, BlockHitResult hit) {
            // Degrees from 0 to 180, milestones every 45.
            return new ValueSettingsBoard(
                Component.translatable("belvirio.steering_wheel.angle_limit"),
                MAX_ANGLE_LIMIT,
                45,
                ImmutableList.of(Component.translatable("belvirio.steering_wheel.angle_limit")),
                new ValueSettingsFormatter(v -> Component.literal(v.value() + "°"))
            );
        }

        public void setValueSettings(Player player, ValueSettings setting, boolean ctrl) {
            int next = Mth.clamp(setting.value(), 0, MAX_ANGLE_LIMIT);
            if (next == limit) return;
            limit = next;
            SteeringWheelBlockEntity wheel = SteeringWheelBlockEntity.this;
            // The angle must stay within the new limit, or the strength would pass 15.
            wheel.angle = Mth.clamp(wheel.angle, -limit, limit);
            wheel.targetAngleToUpdate = Mth.clamp(wheel.targetAngleToUpdate, -limit, limit);
            wheel.notifyRedstoneIfChanged();
            wheel.setChanged();
            wheel.sendData();
            playFeedbackSound(this);
        }

        public ValueSettings getValueSettings() {
            return new ValueSettings(0, limit);
        }
    }

    private static class AngleValueBoxTransform extends ValueBoxTransform {
        public Vec3 getLocalOffset(LevelAccessor level, BlockPos pos, BlockState state) {
            // The hub, on the face turned toward the player.
            Direction facing = state.getValue(SteeringWheelBlock.FACING);
            return new Vec3(0.5 + facing.getStepX() * 0.5, 0.5, 0.5 + facing.getStepZ() * 0.5);
        }

        public void rotate(LevelAccessor level, BlockPos pos, BlockState state, PoseStack pose) {
            // Turns the box to face the player.
            TransformStack.of(pose).rotateYDegrees(AngleHelper.horizontalAngle(state.getValue(SteeringWheelBlock.FACING)) + 180);
        }

        public boolean testHit(LevelAccessor level, BlockPos pos, BlockState state, Vec3 hit) {
            return hit.distanceTo(getLocalOffset(level, pos, state)) < getScale() / 2;
        }

        public float getScale() {
            return 0.45F;
        }
    }
}
