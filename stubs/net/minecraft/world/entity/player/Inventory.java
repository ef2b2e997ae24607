// Stand-in for Minecraft's Inventory: a player's 36 slots (hotbar first) and the off hand.
package net.minecraft.world.entity.player;

import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;

public class Inventory extends SimpleContainer {
    public static final int OFFHAND_SLOT = 36;
    public final Player player;
    public int selected;

    public Inventory(Player player) {
        super(37);
        this.player = player;
    }


    /** Merges into a matching stack or the first free slot; false when it did not all fit. */
    public boolean add(ItemStack stack) {
        for (int i = 0; i < OFFHAND_SLOT && !stack.isEmpty(); i++) {
            ItemStack here = getItem(i);
            if (!here.isEmpty() && ItemStack.isSameItemSameComponents(here, stack)) {
                int moved = Math.min(stack.getCount(), here.getMaxStackSize() - here.getCount());
                here.grow(moved);
                stack.shrink(moved);
            }
        }
        for (int i = 0; i < OFFHAND_SLOT && !stack.isEmpty(); i++) {
            if (getItem(i).isEmpty()) {
                setItem(i, stack.copy());
                stack.setCount(0);
            }
        }
        return stack.isEmpty();
    }

    /** Gives the stack back to the player; what does not fit drops at their feet. */
    public void placeItemBackInInventory(ItemStack stack) {
        if (!add(stack)) player.level().addFreshEntity(new ItemEntity(player.level(), player.getX(), player.getY(), player.getZ(), stack));
    }
}
