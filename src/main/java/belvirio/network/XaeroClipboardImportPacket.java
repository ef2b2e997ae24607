/*
 * Transfers raw waypoint text lines from the client to a compass block entity on the server, which
 * imports them. Both ends bound the data to at most 256 lines of at most 128 characters each. The
 * server handler shows the imported count in the player's action bar, or a failure message there
 * when nothing was imported.
 */
package belvirio.network;

import belvirio.content.CompassBlockEntity;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record XaeroClipboardImportPacket(BlockPos pos, List<String> lines) implements CustomPacketPayload {
	public static final int MAX_WAYPOINTS = 256;
	private static final int MAX_LINE_LENGTH = 128;
	public static final Type<XaeroClipboardImportPacket> TYPE = new Type<>(
		ResourceLocation.fromNamespaceAndPath("belvirio", "xaero_clipboard_import")
	);
	public static final StreamCodec<RegistryFriendlyByteBuf, XaeroClipboardImportPacket> STREAM_CODEC =
		StreamCodec.of(XaeroClipboardImportPacket::encode, XaeroClipboardImportPacket::decode);

	private static void encode(RegistryFriendlyByteBuf buffer, XaeroClipboardImportPacket packet) {
		buffer.writeBlockPos(packet.pos);
		// Extra lines are dropped rather than failing the send: 300 lines send only the first 256.
		int count = Math.min(packet.lines.size(), MAX_WAYPOINTS);
		buffer.writeVarInt(count);
		for (int i = 0; i < count; i++) {
			buffer.writeUtf(packet.lines.get(i), MAX_LINE_LENGTH);
		}
	}

	private static XaeroClipboardImportPacket decode(RegistryFriendlyByteBuf buffer) {
		BlockPos pos = buffer.readBlockPos();
		int count = buffer.readVarInt();
		// A count outside 0..256 from the wire aborts decoding with an exception instead of
		// allocating a huge list.
		if (count < 0 || count > MAX_WAYPOINTS) {
			throw new IllegalArgumentException("Invalid Xaero waypoint count: " + count);
		}
		List<String> lines = new ArrayList<>(count);
		for (int i = 0; i < count; i++) {
			lines.add(buffer.readUtf(MAX_LINE_LENGTH));
		}
		// List.copyOf makes the decoded list unmodifiable.
		return new XaeroClipboardImportPacket(pos, List.copyOf(lines));
	}

	@Override
	public Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}

	public static void handleOnServer(XaeroClipboardImportPacket packet, IPayloadContext context) {
		context.enqueueWork(() -> {
			if (!(context.player() instanceof ServerPlayer player)) {
				return;
			}
			// Same 8-block reach check as the other config packets.
			if (player.distanceToSqr(packet.pos.getX() + 0.5D, packet.pos.getY() + 0.5D, packet.pos.getZ() + 0.5D) > 64.0D) {
				return;
			}
			if (player.level().getBlockEntity(packet.pos) instanceof CompassBlockEntity compass) {
				int imported = compass.importXaeroWaypoints(packet.lines);
				// A result of zero, including the result for an empty line list, shows the failure
				// message.
				if (imported > 0) {
					player.displayClientMessage(Component.translatable("message.belvirio.xaero_imported", imported), true);
				} else {
					player.displayClientMessage(Component.translatable("message.belvirio.xaero_import_failed"), true);
				}
			}
		});
	}
}
