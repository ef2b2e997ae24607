/*
 * Carries a compass configuration request from a client to the server and applies it to the
 * compass block entity at the given position. The stream codec writes and reads the record's
 * fields in a fixed order. The server handler runs its work on the main thread and drops requests
 * from a player farther than 8 blocks from the block's center. It then dispatches on the action
 * code, and the three clipboard actions report failure to the player as an action-bar message.
 */
package belvirio.network;

import belvirio.content.CompassBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record CompassConfigPacket(BlockPos pos, int action, int x, int z, String name) implements CustomPacketPayload {
	public static final Type<CompassConfigPacket> TYPE = new Type<>(
		ResourceLocation.fromNamespaceAndPath("belvirio", "compass_config")
	);
	/**
	 * Action codes. The x, z and name fields travel with every packet, but only SET_COORDINATE
	 * reads them.
	 */
	public static final int SET_COORDINATE = 0;
	public static final int USE_ITEM = 1;
	public static final int USE_SPAWN = 2;
	public static final int USE_CLIPBOARD = 3;
	public static final int NEXT_CLIPBOARD = 4;
	public static final int PREVIOUS_CLIPBOARD = 5;
	public static final StreamCodec<RegistryFriendlyByteBuf, CompassConfigPacket> STREAM_CODEC =
		StreamCodec.of(CompassConfigPacket::encode, CompassConfigPacket::decode);

	private static void encode(RegistryFriendlyByteBuf buffer, CompassConfigPacket packet) {
		buffer.writeBlockPos(packet.pos);
		buffer.writeVarInt(packet.action);
		buffer.writeInt(packet.x);
		buffer.writeInt(packet.z);
		// The name is capped at 128 characters on both sides, so encode and decode must use the
		// same limit and the same field order.
		buffer.writeUtf(packet.name, 128);
	}

	private static CompassConfigPacket decode(RegistryFriendlyByteBuf buffer) {
		return new CompassConfigPacket(buffer.readBlockPos(), buffer.readVarInt(), buffer.readInt(), buffer.readInt(), buffer.readUtf(128));
	}

	@Override
	public Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}

	public static void handleOnServer(CompassConfigPacket packet, IPayloadContext context) {
		context.enqueueWork(() -> {
			if (!(context.player() instanceof ServerPlayer player)) {
				return;
			}
			// Comparing squared distance against 64 gives an 8-block radius: a player 9 blocks
			// away gives 81, and the request is dropped.
			if (player.distanceToSqr(packet.pos.getX() + 0.5D, packet.pos.getY() + 0.5D, packet.pos.getZ() + 0.5D) > 64.0D) {
				return;
			}
			if (player.level().getBlockEntity(packet.pos) instanceof CompassBlockEntity compass) {
				switch (packet.action) {
					case SET_COORDINATE -> compass.setCoordinateTarget(packet.x, packet.z, packet.name);
					case USE_ITEM -> compass.useItem(player);
					case USE_SPAWN -> compass.useSpawn();
					case USE_CLIPBOARD -> {
						if (!compass.useCurrentClipboard()) {
							player.displayClientMessage(Component.translatable("message.belvirio.no_clipboard_waypoints"), true);
						}
					}
					case NEXT_CLIPBOARD -> {
						if (!compass.selectClipboard(1)) {
							player.displayClientMessage(Component.translatable("message.belvirio.no_clipboard_waypoints"), true);
						}
					}
					case PREVIOUS_CLIPBOARD -> {
						if (!compass.selectClipboard(-1)) {
							player.displayClientMessage(Component.translatable("message.belvirio.no_clipboard_waypoints"), true);
						}
					}
					// Unknown action codes are ignored without any reply.
					default -> {
					}
				}
			}
		});
	}
}
