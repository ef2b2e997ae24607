// Stand-in for NeoForge's PacketDistributor: a payload sent to the server is encoded with its registered codec,
// decoded, and handled with the server player as sender.
package net.neoforged.neoforge.network;

import java.util.concurrent.CompletableFuture;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.protocol.common.custom.CustomPacketPayload;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.player.Player;
import net.neoforged.neoforge.network.handling.IPayloadContext;
import net.neoforged.neoforge.network.registration.PayloadRegistrar;

public final class PacketDistributor {
    private PacketDistributor() {
    }

    public static void sendToServer(CustomPacketPayload payload, CustomPacketPayload... payloads) {
        deliver(payload);
        for (CustomPacketPayload more : payloads) deliver(more);
    }

    @SuppressWarnings({ "unchecked", "rawtypes" })
    private static void deliver(CustomPacketPayload payload) {
        PayloadRegistrar.Registration registration = PayloadRegistrar.TO_SERVER.get(payload.type().id());
        if (registration == null) throw new IllegalStateException("Unregistered payload " + payload.type().id());
        Minecraft minecraft = Minecraft.getInstance();
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(minecraft.level.registryAccess());
        registration.codec().encode(buffer, payload);
        Object received = registration.codec().decode(buffer);
        minecraft.sendPosition();
        ServerPlayer sender = minecraft.serverPlayer();
        registration.handler().handle(received, new IPayloadContext() {
            @Override
            public Player player() { return sender; }

            @Override
            public CompletableFuture<Void> enqueueWork(Runnable task) {
                // Runs the task at once on the calling thread and returns a completed future,
                // whereas NeoForge queues it for the receiving side's main thread.
                task.run();
                return CompletableFuture.completedFuture(null);
            }
        });
    }
}
