package belvirio.content;

import belvirio.content.dotmatrix.DotMatrixPanelBlockEntity;
import belvirio.registry.ExpansionRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

/**
 * Slotless menu behind the panel screen. It only carries the panel's position; the screen reads
 * the panel itself and edits go back as packets.
 */
public class DotMatrixPanelMenu extends AbstractContainerMenu {
    public final BlockPos blockPos;

    public DotMatrixPanelMenu(int containerId, Inventory playerInventory, DotMatrixPanelBlockEntity be, BlockPos pos) {
        super(ExpansionRegistry.DOT_MATRIX_PANEL_MENU.get(), containerId);
        this.blockPos = pos;
    }

    /** Client side: the position comes from the extra data the server wrote when opening. */
    public DotMatrixPanelMenu(int containerId, Inventory playerInventory, RegistryFriendlyByteBuf extraData) {
        this(containerId, playerInventory, null, extraData.readBlockPos());
    }

    @Override
    public ItemStack quickMoveStack(Player player, int index) {
        return ItemStack.EMPTY;
    }

    @Override
    public boolean stillValid(Player player) {
        // Same 8-block reach (squared 64) to the panel's centre as the packets.
        return player.distanceToSqr(blockPos.getX() + 0.5D, blockPos.getY() + 0.5D, blockPos.getZ() + 0.5D) <= 64.0D;
    }
}
