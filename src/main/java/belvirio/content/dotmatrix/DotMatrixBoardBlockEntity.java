/*
 * Stores one board's content as 128 JSON-encoded text lines, along with a density, a dye colour, a
 * glow flag and a revision counter, and keeps the board's cell and its group's size. The edit
 * methods run only on the server and change no fields themselves. Each one builds a new Snapshot
 * with the revision raised by one and passes it to DotMatrixBoardNetwork.applyEdit. Fields change
 * only through applyNetwork, applyContent or loading. Lines are decoded from JSON when read
 * through getDisplayLine, and every field is saved to NBT and loaded back.
 */
package belvirio.content.dotmatrix;

import com.google.gson.JsonParseException;
import com.simibubi.create.foundation.blockEntity.SyncedBlockEntity;
import com.simibubi.create.foundation.utility.DyeHelper;

import belvirio.registry.ExpansionRegistry;

import java.util.Arrays;

import net.createmod.catnip.nbt.NBTHelper;
import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/** One dot-matrix board's text, display density, colour, and position within its board group. */
public class DotMatrixBoardBlockEntity extends SyncedBlockEntity {

    /** Most text lines a board stores. */
    public static final int MAX_LINES = 128;

    /** Most characters kept per line on a scrolling board. */
    public static final int MAX_SCROLL_CHARS = 256;

    /** Content state shared across the boards of one group. */
    public record Snapshot(String[] lines, DotMatrixDensity density, DyeColor colour, boolean glowing, long revision) {}

    /**
     * Every slot holds a string and is never null: the constructor fills the slots with "", and
     * saveAdditional calls isEmpty on each of them.
     */
    private final String[] lines = new String[MAX_LINES];

    private DotMatrixDensity density = DotMatrixDensity.LARGE;

    private DyeColor colour = DyeColor.RED;

    private boolean glowing;

    /**
     * Raised by one in each edit snapshot; applyNetwork counts a different value as a change.
     */
    private long revision;

    /**
     * uIndex and vIndex give this board's cell within the group, and isRenderController uses them
     * to pick exactly one board of the group.
     */
    private int uIndex;

    private int vIndex;

    private int groupWidth = 1;

    private int groupHeight = 1;

    private boolean groupOff;

    public DotMatrixBoardBlockEntity(BlockPos pos, BlockState state) {
        super(ExpansionRegistry.DOT_MATRIX_BOARD_BE.get(), pos, state);
        Arrays.fill(lines, "");
    }

    public Snapshot snapshot() {
        // The array is cloned so the snapshot does not change when this board's lines are later
        // overwritten.
        return new Snapshot(lines.clone(), density, colour, glowing, revision);
    }

    public long getRevision() { return revision; }

    public DotMatrixDensity getDensity() { return density; }

    public DyeColor getColour() { return colour; }

    public boolean isGlowing() { return glowing; }

    public boolean isGroupOff() { return groupOff; }

    public int getGroupWidth() { return groupWidth; }

    public int getGroupHeight() { return groupHeight; }

    public int getUIndex() { return uIndex; }

    public int getVIndex() { return vIndex; }

    public int getArgb() {
        // Forces full alpha onto the dye's first colour, so an RGB of 0x123456 becomes 0xFF123456.
        return DyeHelper.getDyeColors(colour).getFirst() | 0xFF000000;
    }

    public boolean isRenderController() {
        // True for the board at column 0 and the last row; in a group three high, that is the
        // board with u 0 and v 2.
        return uIndex == 0 && vIndex == groupHeight - 1;
    }

    public boolean isScrolling() {
        // The same block entity serves both board blocks, and the block decides whether text is
        // limited to the scroll buffer.
        return getBlockState().getBlock() == ExpansionRegistry.SCROLLING_DOT_MATRIX_BOARD.get();
    }

    public boolean hasAnyText() {
        for (String line : lines) if (line != null && !line.isEmpty()) return true;
        return false;
    }

    /** Decodes one stored Component JSON line, falling back to the raw text if it is not valid JSON. */
    public MutableComponent getDisplayLine(int index) {
        // Returns empty for an index out of range or a blank slot, and also when there is no
        // level, because decoding needs the level's registry access.
        if (index < 0 || index >= MAX_LINES || lines[index] == null || lines[index].isEmpty() || level == null)
            return Component.empty();
        try {
            MutableComponent parsed = Component.Serializer.fromJson(lines[index], level.registryAccess());
            return parsed == null ? Component.empty() : parsed;
        } catch (JsonParseException | IllegalArgumentException ignored) {
            // Stored text that is not valid component JSON is shown as plain literal text instead
            // of being lost.
            return Component.literal(lines[index]);
        }
    }

    /** Stores content and group position assigned by the network; does nothing if all of it is unchanged. */
    public void applyNetwork(Snapshot snapshot, int u, int v, int width, int height, boolean off) {
        // If nothing differs, the method returns early, so no save mark is set and no update is
        // sent. Arrays.equals compares the lines by content.
        if (uIndex == u && vIndex == v && groupWidth == width && groupHeight == height && groupOff == off
            && revision == snapshot.revision && density == snapshot.density && colour == snapshot.colour
            && glowing == snapshot.glowing && Arrays.equals(lines, snapshot.lines))
            return;

        copy(snapshot);
        uIndex = u;
        vIndex = v;
        groupWidth = width;
        groupHeight = height;
        groupOff = off;
        // setChanged marks the data for saving, and notifyUpdate then sends the new content and
        // group fields.
        setChanged();
        notifyUpdate();
    }

    /** Accepts a content snapshot without replacing the local group assignment. */
    public void applyContent(Snapshot snapshot) {
        // Unlike applyNetwork this does no equality check, so it always marks the data and sends
        // an update.
        copy(snapshot);
        setChanged();
        notifyUpdate();
    }

    private void copy(Snapshot snapshot) {
        // Clears the array first so a shorter snapshot leaves the later lines empty: a 3-line
        // snapshot leaves slots 3 to 127 as "". A longer snapshot is cut off at MAX_LINES.
        Arrays.fill(lines, "");
        System.arraycopy(snapshot.lines, 0, lines, 0, Math.min(lines.length, snapshot.lines.length));
        density = snapshot.density;
        colour = snapshot.colour;
        glowing = snapshot.glowing;
        revision = snapshot.revision;
    }

    public void cycleDensity() {
        if (level == null || level.isClientSide) return;
        Snapshot current = snapshot();
        // Only the snapshot carries the next density; the field here changes when the network's
        // snapshot is applied.
        DotMatrixBoardNetwork.applyEdit(level, worldPosition,
            new Snapshot(current.lines, density.next(), colour, glowing, revision + 1));
    }

    public void setColour(DyeColor colour) {
        // A null colour is ignored, so no revision is spent on it.
        if (level == null || level.isClientSide || colour == null) return;
        Snapshot current = snapshot();
        DotMatrixBoardNetwork.applyEdit(level, worldPosition,
            new Snapshot(current.lines, density, colour, glowing, revision + 1));
    }

    public void setGlowing(boolean glowing) {
        if (level == null || level.isClientSide) return;
        Snapshot current = snapshot();
        DotMatrixBoardNetwork.applyEdit(level, worldPosition,
            new Snapshot(current.lines, density, colour, glowing, revision + 1));
    }

    public void setDisplayLine(int index, Component line) {
        if (level == null || level.isClientSide || index < 0 || index >= MAX_LINES) return;
        // Works on a clone, so the live lines stay as they are until a snapshot is applied.
        String[] next = lines.clone();
        Component prepared = prepareLine(line);
        // A null line, or a null result from prepareLine, clears the slot to "".
        next[index] = prepared == null ? "" : Component.Serializer.toJson(prepared, level.registryAccess());
        DotMatrixBoardNetwork.applyEdit(level, worldPosition,
            new Snapshot(next, density, colour, glowing, revision + 1));
    }

    public void setLines(Component[] incoming) {
        if (level == null || level.isClientSide) return;
        // Replaces every line: with 2 incoming components, slots 2 to 127 become "", and null
        // entries stay "".
        String[] next = new String[MAX_LINES];
        Arrays.fill(next, "");
        for (int i = 0; i < Math.min(MAX_LINES, incoming.length); i++) {
            Component line = prepareLine(incoming[i]);
            if (line != null)
                next[i] = Component.Serializer.toJson(line, level.registryAccess());
        }
        DotMatrixBoardNetwork.applyEdit(level, worldPosition,
            new Snapshot(next, density, colour, glowing, revision + 1));
    }

    /** On scrolling boards, truncates text beyond the buffer while keeping the line's style. */
    private Component prepareLine(Component line) {
        // Boards that do not scroll, and null lines, pass through unchanged.
        if (line == null || !isScrolling()) return line;
        String text = line.getString();
        if (text.length() <= MAX_SCROLL_CHARS) return line;
        // A 300-character line keeps its first 256 characters. Only the root style is kept,
        // because getString flattens any differently styled siblings into plain text.
        return Component.literal(text.substring(0, MAX_SCROLL_CHARS)).withStyle(line.getStyle());
    }

    @Override
    protected void loadAdditional(CompoundTag compound, HolderLookup.Provider registries) {
        super.loadAdditional(compound, registries);
        // Slots whose keys are missing read as "" from getString, which matches saveAdditional
        // skipping empty lines.
        Arrays.fill(lines, "");
        for (int i = 0; i < MAX_LINES; i++) {
            lines[i] = compound.getString("Line" + i);
        }
        density = DotMatrixDensity.byId(compound.getInt("Density"));
        // Without a stored Dye, the colour stays at its current value, which is RED on a fresh
        // entity.
        if (compound.contains("Dye"))
            colour = NBTHelper.readEnum(compound, "Dye", DyeColor.class);
        glowing = compound.getBoolean("Glowing");
        revision = compound.getLong("Revision");
        uIndex = compound.getInt("U");
        vIndex = compound.getInt("V");
        // A missing or zero size reads as 1, so a board with no group data counts as a 1×1 group.
        groupWidth = Math.max(1, compound.getInt("GroupW"));
        groupHeight = Math.max(1, compound.getInt("GroupH"));
        groupOff = compound.getBoolean("GroupOff");
    }

    @Override
    protected void saveAdditional(CompoundTag compound, HolderLookup.Provider registries) {
        super.saveAdditional(compound, registries);
        for (int i = 0; i < MAX_LINES; i++) {
            // Only non-empty lines are written; loading restores the skipped slots as "".
            if (!lines[i].isEmpty()) compound.putString("Line" + i, lines[i]);
        }
        // Stored as the enum's ordinal and read back through DotMatrixDensity.byId.
        compound.putInt("Density", density.ordinal());
        NBTHelper.writeEnum(compound, "Dye", colour);
        compound.putBoolean("Glowing", glowing);
        compound.putLong("Revision", revision);
        compound.putInt("U", uIndex);
        compound.putInt("V", vIndex);
        compound.putInt("GroupW", groupWidth);
        compound.putInt("GroupH", groupHeight);
        compound.putBoolean("GroupOff", groupOff);
    }
}
