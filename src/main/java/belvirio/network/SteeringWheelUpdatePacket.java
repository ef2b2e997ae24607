/*
 * Decodes wheel input and applies it on the server thread to the steering wheel block entity. The
 * requested angle is clamped to the wheel's own limit, the holding state follows the stop flag,
 * and then notifyRedstoneIfChanged runs. The reach check goes through the physics compat helper
 * rather than plain player distance.
 */
package belvirio.network;

import belvirio.compat.SablePhysicsCompat;
import belvirio.content.SteeringWheelBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.Mth;
import net.neoforged.neoforge.network.handling.IPayloadContext;

// Client -> server when the player turns the wheel.
public record SteeringWheelUpdatePacket(boolean stop, float targetAngle, BlockPos pos) implements CustomPacketPayload {
    public static final Type<SteeringWheelUpdatePacket> TYPE = new Type<>(
        ResourceLocation.fromNamespaceAndPath("belvirio", "steering_wheel_update"));
    public static final StreamCodec<RegistryFriendlyByteBuf, SteeringWheelUpdatePacket> STREAM_CODEC =
        StreamCodec.of(SteeringWheelUpdatePacket::encode, SteeringWheelUpdatePacket::decode);

    private static void encode(RegistryFriendlyByteBuf buffer, SteeringWheelUpdatePacket packet) {
        buffer.writeBoolean(packet.stop);
        buffer.writeFloat(packet.targetAngle);
        // The field order here must match the constructor argument order in decode: stop, angle,
        // position.
        buffer.writeBlockPos(packet.pos);
    }
    private static SteeringWheelUpdatePacket decode(RegistryFriendlyByteBuf buffer) {
        return new SteeringWheelUpdatePacket(buffer.readBoolean(), buffer.readFloat(), buffer.readBlockPos());
    }

    @Override public Type<? extends CustomPacketPayload> type() { return TYPE; }

    public static void handleOnServer(SteeringWheelUpdatePacket packet, IPayloadContext context) {
        context.enqueueWork(() -> {
            if (!(context.player() instanceof ServerPlayer player)) return;
            if (SablePhysicsCompat.distanceSquared(player.level(), player.position(), packet.pos.getCenter()) > 64.0) return;
            if (player.level().getBlockEntity(packet.pos) instanceof SteeringWheelBlockEntity wheel) {
                float maxAngle = wheel.getAngleLimit();
                // Example: with a limit of 90, a request of 135 becomes 90 and a request of -200
                // becomes -90.
                wheel.targetAngleToUpdate = Mth.clamp(packet.targetAngle, -maxAngle, maxAngle);
                if (packet.stop) wheel.stopHolding();
                else wheel.startHolding();
                // Called last, so it runs after both the target angle and the holding state are
                // updated.
                wheel.notifyRedstoneIfChanged();
            }
        });
    }
}
