/*
 * Stores one panel's picture as a packed bitmap whose side length comes from the block, along with
 * a dye colour, a glow flag and the name of the preset it came from. The setters change state only
 * on valid or different input, then mark the entity for saving and pass the update on through
 * SyncedBlockEntity. Loading and saving use the same four tag keys, and the renderer reads the
 * picture through pixel. The entity also provides the panel's menu.
 */
package belvirio.content.dotmatrix;

import com.simibubi.create.foundation.blockEntity.SyncedBlockEntity;
import com.simibubi.create.foundation.utility.DyeHelper;

import belvirio.content.DotMatrixPanelMenu;
import belvirio.registry.ExpansionRegistry;

import net.createmod.catnip.nbt.NBTHelper;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.block.state.BlockState;

/** Holds one panel face: a square 1-bit symbol bitmap with independent colour and glow. */
public class DotMatrixPanelBlockEntity extends SyncedBlockEntity implements MenuProvider {
    /**
     * Holds one bit per pixel, row by row, eight pixels per byte. The constructor resizes it to
     * the block's resolution before filling it from the preset.
     */
    private byte[] bitmap = new byte[32]; // 16x16
    private DyeColor colour = DyeColor.RED;
    private boolean glowing;
    private String preset = "arrow_right";

    public DotMatrixPanelBlockEntity(BlockPos pos, BlockState state) {
        super(ExpansionRegistry.DOT_MATRIX_PANEL_BE.get(), pos, state);
        resizeForBlock();
        bitmap = DotMatrixSymbols.pattern(preset, getResolution());
    }

    /**
     * Falls back to 16 when the block state is not a panel block.
     */
    public int getResolution() { return getBlockState().getBlock() instanceof DotMatrixPanelBlock p ? p.getResolution() : 16; }
    /**
     * Rounds the bit count up to whole bytes, so resolution 16 needs 32 bytes. Existing contents
     * are dropped only when the length changes.
     */
    private void resizeForBlock() { int bytes = (getResolution() * getResolution() + 7) / 8; if (bitmap.length != bytes) bitmap = new byte[bytes]; }
    /**
     * Coordinates out of range read as off. The pixel index i = y*n + x picks byte i>>3 and bit
     * i&7, lowest bit first; at n 16, pixel (3, 2) is i 35, which is byte 4, bit 3.
     */
    public boolean pixel(int x, int y) { int n = getResolution(); if (x < 0 || y < 0 || x >= n || y >= n) return false; int i = y * n + x; return (bitmap[i >> 3] & (1 << (i & 7))) != 0; }
    /**
     * Returns a copy so callers cannot change the stored bitmap.
     */
    public byte[] getBitmap() { return bitmap.clone(); }
    public DyeColor getColour() { return colour; }
    public boolean isGlowing() { return glowing; }
    /**
     * Forces full alpha onto the first colour that DyeHelper gives for the dye.
     */
    public int getArgb() { return 0xFF000000 | DyeHelper.getDyeColors(colour).getFirst(); }
    public String getPreset() { return preset; }

    public void setPreset(String id) {
        // Unknown preset names are ignored and leave the panel as it was.
        if (!DotMatrixSymbols.NAMES.containsKey(id)) return;
        preset = id;
        bitmap = DotMatrixSymbols.pattern(id, getResolution());
        changed();
    }

    public void setCustom(byte[] data) {
        int expected = (getResolution() * getResolution() + 7) / 8;
        // Data of the wrong size for the current resolution is rejected. Accepted data is copied,
        // and the preset becomes "custom".
        if (data == null || data.length != expected) return;
        preset = "custom"; bitmap = data.clone(); changed();
    }

    public void setColour(DyeColor c) { if (c != null && c != colour) { colour = c; changed(); } }

    public void setGlowing(boolean v) {
        if (v == glowing) return;
        glowing = v;
        changed();
    }

    private void changed() { setChanged(); notifyUpdate(); }

    @Override
    public Component getDisplayName() {
        // The translation key includes the resolution, so each panel size gets its own name.
        return Component.translatable("block.belvirio.dot_matrix_panel_" + getResolution());
    }

    @Override
    public AbstractContainerMenu createMenu(int id, Inventory inv, Player player) {
        return new DotMatrixPanelMenu(id, inv, this, worldPosition);
    }

    @Override
    protected void loadAdditional(CompoundTag nbt, HolderLookup.Provider registries) {
        super.loadAdditional(nbt, registries);
        // Resizes first so the saved array is compared against the block's resolution. A saved
        // bitmap of another size is ignored and the current one is kept.
        resizeForBlock();
        byte[] read = nbt.getByteArray("Bitmap");
        if (read.length == bitmap.length) bitmap = read;
        preset = nbt.getString("Preset");
        // A missing preset tag reads as empty and is treated as custom.
        if (preset.isEmpty()) preset = "custom";
        // Without a Dye tag, the current colour stays.
        if (nbt.contains("Dye")) colour = NBTHelper.readEnum(nbt, "Dye", DyeColor.class);
        glowing = nbt.getBoolean("Glowing");
    }

    @Override
    protected void saveAdditional(CompoundTag nbt, HolderLookup.Provider registries) {
        super.saveAdditional(nbt, registries);
        nbt.putByteArray("Bitmap", bitmap);
        nbt.putString("Preset", preset);
        NBTHelper.writeEnum(nbt, "Dye", colour);
        nbt.putBoolean("Glowing", glowing);
    }
}
