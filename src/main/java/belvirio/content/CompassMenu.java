package belvirio.content;

import belvirio.registry.ModMenus;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

/**
 * Compass menu: slot 0 is the compass's navigation item, followed by the player's inventory and
 * hotbar. Slot positions match the frames CompassScreen draws.
 */
public class CompassMenu extends AbstractContainerMenu {
    public final BlockPos blockPos;
    /** Null only on a client that has no compass loaded at blockPos. */
    private final CompassBlockEntity compass;

    public CompassMenu(int containerId, Inventory playerInventory, CompassBlockEntity be, BlockPos pos) {
        super(ModMenus.COMPASS.get(), containerId);
        this.blockPos = pos;
        this.compass = be;

        // Without a compass a one-slot stand-in keeps the slot numbering the screen relies on.
        Container target = be != null ? be.targetInventory() : new SimpleContainer(1);
        addSlot(new Slot(target, 0, 17, 35) {
            @Override
            public boolean mayPlace(ItemStack stack) {
                return CompassBlockEntity.isSupportedNavigationItem(stack);
            }

            @Override
            public int getMaxStackSize() {
                return 1;
            }

            @Override
            public void setChanged() {
                super.setChanged();
                // The compass's container has no link back to it, so the block entity is marked
                // here to get the item saved.
                if (be != null)
                    be.setChanged();
            }
        });

        for (int row = 0; row < 3; ++row) {
            for (int col = 0; col < 9; ++col) {
                addSlot(new Slot(playerInventory, col + row * 9 + 9, 17 + col * 18, 126 + row * 18));
            }
        }
        for (int col = 0; col < 9; ++col) {
            addSlot(new Slot(playerInventory, col, 17 + col * 18, 184));
        }
    }

    /**
     * Client side, built from the position the server wrote when it opened the menu.
     */
    public CompassMenu(int containerId, Inventory playerInventory, RegistryFriendlyByteBuf extraData) {
        this(containerId, playerInventory, extraData.readBlockPos());
    }

    private CompassMenu(int containerId, Inventory playerInventory, BlockPos pos) {
        this(containerId, playerInventory, findCompass(playerInventory, pos), pos);
    }

    private static CompassBlockEntity findCompass(Inventory playerInventory, BlockPos pos) {
        return playerInventory.player.level()
                .getBlockEntity(pos) instanceof CompassBlockEntity be ? be : null;
    }

    /**
     * Shift-click moves the item in slot 0 into the inventory, and a single accepted navigation
     * item from the inventory into slot 0.
     */
    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        Slot slot = slots.get(index);
        if (!slot.hasItem())
            return ItemStack.EMPTY;

        ItemStack stack = slot.getItem();
        ItemStack original = stack.copy();
        // moveItemStackTo checks mayPlace and the slot's limit of 1, so only one accepted item
        // goes into slot 0.
        boolean moved = index == 0
                ? moveItemStackTo(stack, 1, slots.size(), true)
                : moveItemStackTo(stack, 0, 1, false);
        if (!moved)
            return ItemStack.EMPTY;

        if (stack.isEmpty())
            slot.set(ItemStack.EMPTY);
        else
            slot.setChanged();
        return original;
    }

    @Override
    public boolean stillValid(Player player) {
        return compass != null && Container.stillValidBlockEntity(compass, player);
    }
}
