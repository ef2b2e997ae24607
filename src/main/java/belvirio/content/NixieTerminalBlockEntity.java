package belvirio.content;

import com.simibubi.create.foundation.blockEntity.SyncedBlockEntity;

import java.util.Arrays;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Text of a nixie terminal: a fixed grid of LINES lines of up to CHARACTERS characters each.
 */
public class NixieTerminalBlockEntity extends SyncedBlockEntity {
    public static final int LINES = 4;
    public static final int CHARACTERS = 16;

    /**
     * Never null; an empty string is a blank line.
     */
    private final String[] lines = new String[LINES];

    public NixieTerminalBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
        Arrays.fill(lines, "");
    }

    public String getLine(int index) {
        return lines[index];
    }

    /**
     * Writes text from line start on. Lines outside the grid are skipped and longer lines are cut
     * to CHARACTERS.
     */
    public void setLines(int start, List<String> text) {
        boolean changed = false;
        for (int i = 0; i < text.size(); i++) {
            int row = start + i;
            if (row < 0 || row >= LINES) {
                continue;
            }
            String line = text.get(i);
            if (line.length() > CHARACTERS) {
                line = line.substring(0, CHARACTERS);
            }
            if (!line.equals(lines[row])) {
                lines[row] = line;
                changed = true;
            }
        }
        // Display links write on every update, so unchanged text is neither saved nor sent again.
        if (changed) {
            notifyUpdate();
        }
    }

    @Override
    protected void loadAdditional(CompoundTag nbt, HolderLookup.Provider registries) {
        super.loadAdditional(nbt, registries);
        for (int i = 0; i < LINES; i++) {
            // A missing key reads back as "".
            lines[i] = nbt.getString("Line" + i);
        }
    }

    @Override
    protected void saveAdditional(CompoundTag nbt, HolderLookup.Provider registries) {
        super.saveAdditional(nbt, registries);
        for (int i = 0; i < LINES; i++) {
            nbt.putString("Line" + i, lines[i]);
        }
    }
}
