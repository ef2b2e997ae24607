// Stand-in for Minecraft's ServerPlayer: the server's side of the player; messages and menus go on to the client.
package net.minecraft.server.level;

import java.util.OptionalInt;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.client.Minecraft;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;

public class ServerPlayer extends Player {
    private int containerCounter;

    public ServerPlayer(ServerLevel level, UUID uuid, Inventory shared) {
        super(level, uuid, shared);
    }

    public ServerLevel serverLevel() { return (ServerLevel) level; }

    @Override
    public void displayClientMessage(Component message, boolean actionBar) {
        Minecraft.getInstance().player.displayClientMessage(message, actionBar);
    }

    /**
     * Makes the server menu, writes the extra data and hands it to the client, which builds its own menu from it and
     * opens the screen registered for the menu type.
     */
    @Override
    public OptionalInt openMenu(MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraData) {
        int id = ++containerCounter;
        AbstractContainerMenu menu = provider.createMenu(id, getInventory(), this);
        if (menu == null) return OptionalInt.empty();
        containerMenu = menu;
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(level.registryAccess());
        extraData.accept(buffer);
        Minecraft.getInstance().openMenuScreen(menu.getType(), id, provider.getDisplayName(), buffer);
        return OptionalInt.of(id);
    }
}
