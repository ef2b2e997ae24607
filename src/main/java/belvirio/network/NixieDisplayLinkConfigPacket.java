/*
 * Sends a display link's channel settings from client to server as a single NBT compound and hands
 * that compound to the block entity at the given position. Decoding guarantees a non-null tag. The
 * handler applies it on the server thread, and only for a server player within 8 blocks of the
 * block's center.
 */
package belvirio.network;

import belvirio.content.NixieDisplayLinkBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.codec.StreamCodec;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.neoforged.neoforge.network.handling.IPayloadContext;

public record NixieDisplayLinkConfigPacket(BlockPos pos, CompoundTag channels) implements CustomPacketPayload {
	public static final Type<NixieDisplayLinkConfigPacket> TYPE = new Type<>(ResourceLocation.fromNamespaceAndPath("belvirio", "nixie_display_link_config"));
	public static final StreamCodec<RegistryFriendlyByteBuf, NixieDisplayLinkConfigPacket> STREAM_CODEC =
			StreamCodec.of(NixieDisplayLinkConfigPacket::encode, NixieDisplayLinkConfigPacket::decode);

	private static void encode(RegistryFriendlyByteBuf buffer, NixieDisplayLinkConfigPacket packet) {
		buffer.writeBlockPos(packet.pos);
		buffer.writeNbt(packet.channels);
	}

	private static NixieDisplayLinkConfigPacket decode(RegistryFriendlyByteBuf buffer) {
		var pos = buffer.readBlockPos();
		var channels = buffer.readNbt();
		// readNbt may return null, so a missing tag becomes an empty compound and
		// applyChannelPacketData never receives null.
		return new NixieDisplayLinkConfigPacket(pos, channels != null ? channels : new CompoundTag());
	}

	@Override
	public Type<? extends CustomPacketPayload> type() {
		return TYPE;
	}

	public static void handleOnServer(NixieDisplayLinkConfigPacket packet, IPayloadContext context) {
		context.enqueueWork(() -> {
			if (!(context.player() instanceof ServerPlayer player)) return;
			// A squared distance above 64 (8 blocks) drops the request silently.
			if (player.distanceToSqr(packet.pos.getX() + 0.5, packet.pos.getY() + 0.5, packet.pos.getZ() + 0.5) > 64.0) return;
			// If the block there is no longer a display link, nothing happens.
			if (player.level().getBlockEntity(packet.pos) instanceof NixieDisplayLinkBlockEntity link) {
				link.applyChannelPacketData(packet.channels);
			}
		});
	}
}
