/*
 * Asks the server to open the dot matrix panel's menu for the sending player. The only payload is
 * the block position. The handler checks reach and the block entity's type before opening the
 * menu.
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

public record OpenDotMatrixPanelPacket(BlockPos pos) implements CustomPacketPayload {
	public static final Type<OpenDotMatrixPanelPacket> TYPE = new Type<>(
		ResourceLocation.fromNamespaceAndPath("belvirio", "open_dot_matrix_panel"));
	public static final StreamCodec<RegistryFriendlyByteBuf, OpenDotMatrixPanelPacket> STREAM_CODEC =
		StreamCodec.of((buf, p) -> buf.writeBlockPos(p.pos), buf -> new OpenDotMatrixPanelPacket(buf.readBlockPos()));

	@Override
	public Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}

	public static void handleOnServer(OpenDotMatrixPanelPacket p, IPayloadContext context) {
		context.enqueueWork(() -> {
			if (!(context.player() instanceof ServerPlayer player)) {
				return;
			}
			// Players more than 8 blocks from the block's center are ignored.
			if (player.distanceToSqr(p.pos.getX() + 0.5D, p.pos.getY() + 0.5D, p.pos.getZ() + 0.5D) > 64.0D) {
				return;
			}
			if (player.level().getBlockEntity(p.pos) instanceof DotMatrixPanelBlockEntity be) {
				// The writer appends the position to the extra data that goes with the menu-open
				// message to the client.
				player.openMenu(be, buf -> buf.writeBlockPos(p.pos));
			}
		});
	}
}
