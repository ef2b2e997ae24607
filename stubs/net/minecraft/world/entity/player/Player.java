// Stand-in for Minecraft's Player: inventory, hands, reach, open menu and last death point.
package net.minecraft.world.entity.player;

import java.util.Optional;
import java.util.OptionalInt;
import java.util.UUID;
import java.util.function.Consumer;

import net.minecraft.core.GlobalPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public abstract class Player extends LivingEntity {
    private final Inventory inventory;
    private final Abilities abilities = new Abilities();
    public AbstractContainerMenu containerMenu;
    private Optional<GlobalPos> lastDeathLocation = Optional.empty();

    protected Player(Level level, UUID uuid, Inventory shared) {
        super(level, uuid);
        inventory = shared != null ? shared : new Inventory(this);
    }

    public Inventory getInventory() { return inventory; }
    public Abilities getAbilities() { return abilities; }
    public boolean isCreative() { return abilities.instabuild; }

    /**
     * Standing height only; Minecraft lowers it when crouching.
     */
    @Override
    public float getEyeHeight() { return 1.62F; }

    /**
     * Fixed here; Minecraft reads the block interaction range attribute.
     */
    public double blockInteractionRange() { return 4.5; }
    public Optional<GlobalPos> getLastDeathLocation() { return lastDeathLocation; }
    public void setLastDeathLocation(Optional<GlobalPos> location) { lastDeathLocation = location; }

    @Override
    public ItemStack getItemInHand(InteractionHand hand) {
        return inventory.getItem(hand == InteractionHand.MAIN_HAND ? inventory.selected : Inventory.OFFHAND_SLOT);
    }

    @Override
    public void setItemInHand(InteractionHand hand, ItemStack stack) {
        inventory.setItem(hand == InteractionHand.MAIN_HAND ? inventory.selected : Inventory.OFFHAND_SLOT, stack);
    }

    public abstract void displayClientMessage(Component message, boolean actionBar);

    /**
     * Opens nothing here; NeoForge opens the menu on server players.
     */
    public OptionalInt openMenu(MenuProvider provider, Consumer<RegistryFriendlyByteBuf> extraData) { return OptionalInt.empty(); }

    /**
     * Null here; Minecraft reverts to the player's inventory menu.
     */
    public void closeContainer() { containerMenu = null; }

    /** What the player may do; instabuild is creative mode's free building. */
    public static class Abilities {
        public boolean instabuild;
    }
}
