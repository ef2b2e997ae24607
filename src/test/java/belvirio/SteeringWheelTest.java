/*
 * Drives the steering wheel as a player would: grab it with use, turn it with mouse input through
 * SteeringWheelClientHandler, and let go. It also checks the server-side angle limit and the
 * redstone outputs, including a wheel moved onto a Sable sub-level. grab aims the player at a
 * point on the wheel's south face and presses use. After that, consumeMouseTurn feeds yaw to the
 * handler, and a tick carries it to the block entity. send skips the client and posts a
 * SteeringWheelUpdatePacket directly. letGo resets the keys and the handler after each test, so a
 * held wheel or a pressed key can't leak into the next test.
 */
package belvirio;

import static belvirio.client.BelviRioPartialModels.*;
import static org.junit.jupiter.api.Assertions.*;

import belvirio.client.SteeringWheelClientHandler;
import belvirio.content.NeutralSwitchBlockEntity;
import belvirio.content.SteeringWheelBlockEntity;
import belvirio.network.SteeringWheelUpdatePacket;
import belvirio.registry.ExpansionRegistry;
import belvirio.registry.ModItems;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;
import com.simibubi.create.AllItems;
import com.simibubi.create.foundation.blockEntity.behaviour.ValueSettingsBehaviour.ValueSettings;

import dev.ryanhcode.sable.Sable;
import dev.ryanhcode.sable.companion.math.Pose3d;
import dev.ryanhcode.sable.sublevel.SubLevel;

import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;

import org.joml.Quaterniond;
import org.joml.Vector3f;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

class SteeringWheelTest extends GameTest {
    @AfterEach
    void letGo() {
        mc.options.keyUse.setDown(false);
        mc.options.keyShift.setDown(false);
        SteeringWheelClientHandler.stop();
    }

    private BlockPos wheel() {
        return place(ModItems.STEERING_WHEEL.get(), ground(BlockPos.ZERO), Direction.UP);
    }

    private void look(Vec3 eye, Vec3 at) {
        // setPos takes the feet position, so the eye height is subtracted to put the eyes exactly
        // at eye.
        mc.player.setPos(eye.x, eye.y - mc.player.getEyeHeight(), eye.z);
        mc.player.lookAt(at);
        // Recomputes the hit result for the new view, so the use press below targets what the
        // player now faces.
        mc.pick();
    }

    private void press(ItemStack stack) {
        mc.player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        mc.options.keyUse.setDown(true);
        mc.startUseItem();
    }

    /** Presses use on the south face of a wheel facing SOUTH, dy above its hub, from dz south of the face. */
    private void grab(BlockPos pos, ItemStack stack, double dy, double dz) {
        // The point sits dy above the block centre and half a block south, on the south face.
        Vec3 hit = Vec3.atCenterOf(pos).add(0, dy, .5);
        // Looks from 0.2 higher and dz further south, toward that point.
        look(hit.add(0, .2, dz), hit);
        press(stack);
    }

    private void grab(BlockPos pos) {
        // Default grab: 0.35 above the hub, from 1.5 away, the case the tests expect to start
        // steering.
        grab(pos, ItemStack.EMPTY, .35, 1.5);
    }

    private boolean steering() {
        return SteeringWheelClientHandler.isActive();
    }

    private void turn(double yaw) {
        // The handler must accept the turn; the tests assert false whenever nothing is being
        // steered.
        assertTrue(SteeringWheelClientHandler.consumeMouseTurn(yaw, 0));
        tick(1);
    }

    private int signal(BlockPos pos, Direction side) {
        return level.getSignal(pos, side.getOpposite());
    }

    private void send(boolean stop, float angle, BlockPos pos) {
        PacketDistributor.sendToServer(new SteeringWheelUpdatePacket(stop, angle, pos));
        tick(1);
    }

    @Test
    void steerHoldReleaseAndLimit() {
        BlockPos pos = wheel();
        // Set after the wheel is placed, so it applies to the neutral switch placed next.
        facing = Direction.SOUTH;
        BlockPos right = place(ExpansionRegistry.NEUTRAL_SWITCH_ITEM.get(), ground(new BlockPos(1, 0, 0)), Direction.UP);
        SteeringWheelBlockEntity wheel = be(pos, SteeringWheelBlockEntity.class);
        grab(pos);
        assertTrue(steering());
        // While held, the wheel outputs 15 on this side.
        assertEquals(15, signal(pos, Direction.NORTH));
        turn(300);
        // 300 yaw units become 30 degrees here, just as -200 becomes -20 in the sub-level test.
        assertEquals(30, wheel.getInteractionAngle(1));
        assertEquals(5, be(right, NeutralSwitchBlockEntity.class).getInputSignal());

        SteeringWheelBlockEntity client = clientBe(pos, SteeringWheelBlockEntity.class);
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        BlockEntityRenderers.getRenderer(client).render(client, 1, new PoseStack(), buffers, 15, 0);
        List<BufferBuilder.Partial> drawn = buffers.recorded.partials;
        assertEquals(List.of(STEERING_WHEEL, STEERING_LEFT_INDICATOR, STEERING_RIGHT_INDICATOR_UP, STEERING_IN_USE_INDICATOR_UP),
                drawn.stream().map(BufferBuilder.Partial::model).toList());
        // The wheel model is drawn turned: the point (.5,1,.5) lands at x=.75.
        assertEquals(.75, drawn.get(0).transform().transformPosition(new Vector3f(.5F, 1, .5F)).x, 1e-4);

        mc.options.keyUse.setDown(false);
        // Two ticks after use is released, steering stops and the north output drops, while the
        // angle stays at 30.
        tick(2);
        assertFalse(steering());
        assertFalse(wheel.held);
        assertEquals(30, wheel.getInteractionAngle(1));
        assertEquals(0, signal(pos, Direction.NORTH));

        // Sets the limit to 20, which pulls the held angle down to it and raises the switch input
        // to 15.
        wheel.angleInput.setValueSettings(player, new ValueSettings(0, 20), false);
        tick(1);
        assertEquals(20, wheel.getInteractionAngle(1));
        assertEquals(15, be(right, NeutralSwitchBlockEntity.class).getInputSignal());
        grab(pos);
        turn(600);
        // A further turn stays at the 20 limit.
        assertEquals(20, client.getInteractionAngle(1));
    }

    @Test
    void useIsLeftAloneOffTheWheelAndSwallowedWhileSteering() {
        BlockPos pos = wheel();
        // A wrench in hand, a grab at hub height (dy 0) and a grab from out of range must all fail
        // to start steering.
        grab(pos, new ItemStack(AllItems.WRENCH.get()), .35, 1.5);
        grab(pos, ItemStack.EMPTY, 0, 1.5);
        // The face within reach (4.5), the centre 5.01 away.
        grab(pos, ItemStack.EMPTY, .35, 4.48);
        assertFalse(steering());
        assertFalse(be(pos, SteeringWheelBlockEntity.class).held);
        grab(pos);
        // While steering, using a wheel item is swallowed: nothing is placed south of the wheel.
        press(new ItemStack(ModItems.STEERING_WHEEL.get()));
        assertTrue(steering());
        assertTrue(level.getBlockState(pos.south()).isAir());
    }

    @Test
    void mouseTurnClampsSnapsAndStopsOutOfReach() {
        BlockPos pos = wheel();
        SteeringWheelBlockEntity wheel = be(pos, SteeringWheelBlockEntity.class);
        // With nothing grabbed, mouse turns pass through.
        assertFalse(SteeringWheelClientHandler.consumeMouseTurn(100, 0));
        grab(pos);
        turn(1200);
        // 1200 yaw units would be 120 degrees; the result is clamped to 90.
        assertEquals(90, wheel.getInteractionAngle(1));
        mc.options.keyShift.setDown(true);
        // With sneak held, the raw 40 is shown as 45, which gives 8 on the east side.
        turn(-500);
        assertEquals(45, wheel.getInteractionAngle(1));
        assertEquals(8, signal(pos, Direction.EAST));
        mc.options.keyShift.setDown(false);
        // Without sneak, the same raw angle reads 40 again.
        turn(0);
        assertEquals(40, wheel.getInteractionAngle(1));
        mc.options.keyShift.setDown(true);
        turn(0);
        mc.options.keyUse.setDown(false);
        // Releasing while sneaking keeps the snapped 45.
        tick(2);
        assertEquals(45, wheel.getInteractionAngle(1));

        grab(pos);
        // Moving to z=7 puts the wheel out of reach; the next turn is refused and the grab ends.
        mc.player.setPos(0.5, 1, 7);
        assertFalse(SteeringWheelClientHandler.consumeMouseTurn(100, 0));
        assertFalse(steering());
        assertFalse(wheel.held);
    }

    @Test
    void serverClampsAndOutputsFollowTheFacing() {
        facing = Direction.WEST;
        BlockPos pos = wheel();
        SteeringWheelBlockEntity wheel = be(pos, SteeringWheelBlockEntity.class);
        // Three blocks away, within reach, so the packets below are accepted.
        mc.player.setPos(3, 1, 0.5);
        // The server clamps -120 to -90 on its own, with no client handler involved.
        send(false, -120, pos);
        assertEquals(-90, wheel.getInteractionAngle(1));
        assertEquals(List.of(15, 0, 15, 0), List.of(signal(pos, Direction.SOUTH), signal(pos, Direction.NORTH),
                signal(pos, Direction.WEST), signal(pos, Direction.EAST)));
        wheel.angleInput.setValueSettings(player, new ValueSettings(0, 60), false);
        // With the limit at 60, a stop packet at 20 switches south and west off and gives 5 on the
        // north side.
        send(true, 20, pos);
        assertEquals(List.of(0, 5, 0), List.of(signal(pos, Direction.SOUTH), signal(pos, Direction.NORTH), signal(pos, Direction.WEST)));
        mc.player.setPos(12, 1, 0.5);
        // From 12 blocks away the packet is ignored: the angle stays 20 and the wheel is not held.
        send(false, 40, pos);
        assertEquals(20, wheel.getInteractionAngle(1));
        assertFalse(wheel.held);
    }

    @Test
    void wheelOnASubLevelIsReachedThroughItsPose() {
        BlockPos pos = wheel();
        Quaterniond halfTurn = new Quaterniond().rotateY(Math.PI);
        // The sub-level is turned half a turn about Y and moved to (10,0,10), so plot and world
        // coordinates differ.
        SubLevel ship = Sable.HELPER.createSubLevel(level, List.of(pos), new Pose3d(new Vec3(10, 0, 10), halfTurn));
        Vec3 local = new Vec3(.5, 1.85, 1);
        // The point's world position comes from the pose, so the player can be placed to look at
        // it.
        Vec3 world = ship.logicalPose().transformPosition(local);
        // Because of the half turn, the face is approached from -Z in world space.
        look(world.add(0, .2, -1.5), world);
        // As Sable's pick gives it: the plot block, hit in plot space.
        mc.hitResult = new BlockHitResult(local, Direction.SOUTH, pos, false);
        press(ItemStack.EMPTY);
        assertTrue(steering());
        turn(-200);
        SteeringWheelBlockEntity wheel = be(pos, SteeringWheelBlockEntity.class);
        assertTrue(wheel.held);
        assertEquals(-20, wheel.getInteractionAngle(1));
        // Moving the sub-level 10 blocks on takes the wheel out of reach, so the next turn is
        // refused and steering ends.
        ship.setPose(new Pose3d(new Vec3(20, 0, 10), halfTurn));
        assertFalse(SteeringWheelClientHandler.consumeMouseTurn(100, 0));
        assertFalse(steering());
        // Removes the sub-level so it doesn't carry into later tests.
        Sable.HELPER.removeSubLevel(ship);
    }
}
