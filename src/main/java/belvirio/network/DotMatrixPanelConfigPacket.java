/*
 * Sends a dot matrix panel change from client to server, either choosing a named preset or
 * supplying a custom bitmap. The preset string and the bitmap are both on the wire whatever the
 * action is. The server handler checks the player and their reach, then applies only the field
 * that the action selects.
 */
package belvirio.network;

import belvirio.content.dotmatrix.DotMatrixPanelBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record DotMatrixPanelConfigPacket(BlockPos pos, int action, String preset, byte[] bitmap) implements CustomPacketPayload {
	public static final int SET_PRESET = 0;
	public static final int SET_CUSTOM = 1;
	public static final Type<DotMatrixPanelConfigPacket> TYPE = new Type<>(
		ResourceLocation.fromNamespaceAndPath("belvirio", "dot_matrix_panel_config"));
	public static final StreamCodec<RegistryFriendlyByteBuf, DotMatrixPanelConfigPacket> STREAM_CODEC =
		StreamCodec.of(DotMatrixPanelConfigPacket::encode, DotMatrixPanelConfigPacket::decode);

	private static void encode(RegistryFriendlyByteBuf b, DotMatrixPanelConfigPacket p) {
		b.writeBlockPos(p.pos);
		b.writeVarInt(p.action);
		b.writeUtf(p.preset, 64);
		// The array goes out with a length prefix. Decode refuses any array longer than 128 bytes
		// and any preset longer than 64 characters.
		b.writeByteArray(p.bitmap);
	}

	private static DotMatrixPanelConfigPacket decode(RegistryFriendlyByteBuf b) {
		return new DotMatrixPanelConfigPacket(b.readBlockPos(), b.readVarInt(), b.readUtf(64), b.readByteArray(128));
	}

	@Override
	public Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}

	public static void handleOnServer(DotMatrixPanelConfigPacket p, IPayloadContext context) {
		context.enqueueWork(() -> {
			if (!(context.player() instanceof ServerPlayer player)) {
				return;
			}
			// Same 8-block reach check as the other handlers: a squared distance above 64 is
			// rejected.
			if (player.distanceToSqr(p.pos.getX() + 0.5D, p.pos.getY() + 0.5D, p.pos.getZ() + 0.5D) > 64.0D) {
				return;
			}
			if (player.level().getBlockEntity(p.pos) instanceof DotMatrixPanelBlockEntity be) {
				// Any action other than these two codes leaves the panel unchanged.
				if (p.action == SET_PRESET) {
					be.setPreset(p.preset);
				} else if (p.action == SET_CUSTOM) {
					be.setCustom(p.bitmap);
				}
			}
		});
	}
}
