/*
 * Runs client-side steering of a wheel block through static state. A use press on a wheel captures
 * it, provided the player is not holding Create's wrench, is not aiming at the wheel's angleInput
 * region, and is in reach. Mouse yaw passed to consumeMouseTurn then turns the angle, with shift
 * snapping it to 45° steps. Each client tick, releasing the use key ends the session through stop.
 * Each angle change sends SteeringWheelUpdatePacket with release false, and stop sends one with
 * release true.
 */
package belvirio.client;

import com.simibubi.create.AllItems;

import belvirio.compat.SablePhysicsCompat;
import belvirio.content.SteeringWheelBlock;
import belvirio.content.SteeringWheelBlockEntity;
import belvirio.network.SteeringWheelUpdatePacket;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.util.Mth;
import net.minecraft.world.phys.BlockHitResult;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.bus.api.SubscribeEvent;
import net.neoforged.fml.common.EventBusSubscriber;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.network.PacketDistributor;

@EventBusSubscriber(modid = "belvirio", value = Dist.CLIENT)
public final class SteeringWheelClientHandler {
    /**
     * A non-null activePos marks a running session. isActive also requires blockEntity, and
     * clearLocalState resets all six fields together.
     */
    private static BlockPos activePos;
    private static SteeringWheelBlockEntity blockEntity;
    /**
     * rawAngle accumulates mouse input without snapping. effectiveAngle is the value actually
     * sent, possibly snapped.
     */
    private static float rawAngle;
    private static float effectiveAngle;
    private static int angleSgn = 1;
    private static boolean lastShift;

    private SteeringWheelClientHandler() {}

    @SubscribeEvent
    public static void onUse(InputEvent.InteractionKeyMappingTriggered event) {
        if (!event.isUseItem()) return;
        Minecraft mc = Minecraft.getInstance();
        if (activePos != null) {
            // While steering, further use presses are swallowed.
            event.setSwingHand(false);
            event.setCanceled(true);
            return;
        }

        if (mc.player == null || mc.level == null
            || !(mc.hitResult instanceof BlockHitResult hit)
            || AllItems.WRENCH.isIn(mc.player.getMainHandItem()))
            return;
        BlockPos pos = hit.getBlockPos();
        if (!(mc.level.getBlockState(pos).getBlock() instanceof SteeringWheelBlock)
            || !(mc.level.getBlockEntity(pos) instanceof SteeringWheelBlockEntity wheel))
            return;
        // Presses that hit the wheel's angleInput region are left alone, so that region keeps its
        // own interaction.
        if (!SteeringWheelBlock.lookingAtWheel(mc.player, pos, 1, mc.level.getBlockState(pos))
            || (wheel.angleInput != null && wheel.angleInput.testHit(hit.getLocation())))
            return;

        // Reach is the block interaction range plus 0.5, compared squared against
        // SablePhysicsCompat's distance. The same test in consumeMouseTurn ends the session.
        double reach = mc.player.blockInteractionRange() + 0.5;
        if (SablePhysicsCompat.distanceSquared(mc.level, mc.player.getEyePosition(), pos.getCenter()) > reach * reach)
            return;

        activePos = pos.immutable();
        blockEntity = wheel;
        // Starting from the wheel's current interaction angle avoids a jump when the grab begins.
        rawAngle = wheel.getInteractionAngle(mc.getTimer().getGameTimeDeltaPartialTick(true));
        effectiveAngle = rawAngle;
        // Sign of the wheel's direction conversion, used to flip the yaw direction.
        angleSgn = (int) wheel.directionConvert(1);
        lastShift = mc.player.isShiftKeyDown();
        wheel.setClientTarget(rawAngle);
        PacketDistributor.sendToServer(new SteeringWheelUpdatePacket(false, rawAngle, activePos));
        event.setSwingHand(false);
        event.setCanceled(true);
    }

    @SubscribeEvent
    public static void onClientTick(ClientTickEvent.Post event) {
        if (!isActive()) return;
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null) {
            clearLocalState();
            return;
        }
        // Releasing the use key is the normal way a session ends.
        if (!mc.options.keyUse.isDown()) stop();
    }

    public static boolean isActive() {
        return activePos != null && blockEntity != null;
    }

    /**
     * Returns true only when a live session used the mouse movement, and false after ending the
     * session for a removed wheel, a missing player or level, or lost reach.
     */
    public static boolean consumeMouseTurn(double yaw, double pitch) {
        if (!isActive()) return false;
        Minecraft mc = Minecraft.getInstance();
        if (mc.player == null || mc.level == null || blockEntity.isRemoved()) {
            stop();
            return false;
        }

        double reach = mc.player.blockInteractionRange() + 0.5;
        if (SablePhysicsCompat.distanceSquared(mc.level, mc.player.getEyePosition(), activePos.getCenter()) > reach * reach) {
            stop();
            return false;
        }

        boolean changed = false;
        if (yaw != 0) {
            float oldAngle = rawAngle;
            // Ten yaw units make one degree. For example, yaw 50 with angleSgn −1 turns −5, then
            // the angle is clamped to ±getAngleLimit().
            rawAngle += (float) (yaw / 10 * angleSgn);
            rawAngle = Mth.clamp(rawAngle, -blockEntity.getAngleLimit(), blockEntity.getAngleLimit());
            changed = oldAngle != rawAngle;
        }

        boolean shift = mc.player.isShiftKeyDown();
        float next = rawAngle;
        if (shift)
            next = Mth.clamp(Math.round(next / 45) * 45, -blockEntity.getAngleLimit(), blockEntity.getAngleLimit());
        // Toggling shift counts as a change even when the angle stays the same, so the server gets
        // the new target.
        if (shift != lastShift || next != effectiveAngle) changed = true;
        lastShift = shift;
        effectiveAngle = next;

        // Packets are sent only on change, not on every mouse event.
        if (changed) {
            blockEntity.setClientTarget(effectiveAngle);
            PacketDistributor.sendToServer(new SteeringWheelUpdatePacket(false, effectiveAngle, activePos));
        }
        return true;
    }

    public static void stop() {
        if (activePos == null) return;
        BlockPos pos = activePos;
        SteeringWheelBlockEntity wheel = blockEntity;
        // The angle is captured before clearLocalState resets it to 0.
        float releaseAngle = effectiveAngle;
        clearLocalState();
        if (wheel != null && !wheel.isRemoved()) wheel.held = false;
        // The release packet carries the last effective angle and the saved position.
        PacketDistributor.sendToServer(new SteeringWheelUpdatePacket(true, releaseAngle, pos));
    }

    private static void clearLocalState() {
        activePos = null;
        blockEntity = null;
        rawAngle = 0;
        effectiveAngle = 0;
        angleSgn = 1;
        lastShift = false;
    }
}
