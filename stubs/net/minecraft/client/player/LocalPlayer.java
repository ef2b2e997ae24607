// Stand-in for Minecraft's LocalPlayer: the client's player; sneaks while the sneak key is held.
package net.minecraft.client.player;

import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;

public class LocalPlayer extends Player {
    public LocalPlayer(ClientLevel level, UUID uuid) {
        super(level, uuid, null);
    }

    @Override
    public boolean isShiftKeyDown() { return Minecraft.getInstance().options.keyShift.isDown(); }

    @Override
    public void displayClientMessage(Component message, boolean actionBar) {
        Minecraft.getInstance().gui.setOverlayMessage(message, false);
    }

    /** Closes the server's menu too, when it is still the one this player had open. */
    @Override
    public void closeContainer() {
        Player server = Minecraft.getInstance().serverPlayer();
        if (containerMenu != null && server.containerMenu != null && server.containerMenu.containerId == containerMenu.containerId) server.closeContainer();
        super.closeContainer();
    }
}
