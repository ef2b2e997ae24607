/*
 * Holds the state of a multi-character tube display block, which shows either a redstone strength
 * as zero-padded digits or custom text from a display link, in a chosen dye color. Custom text
 * takes priority over strength, and characterStart selects the slice of a shared text that this
 * block shows when several blocks form a row. Each change rebuilds the per-slot character array
 * that the renderer reads, notifies display-link gatherers and syncs through notifyUpdate. NBT
 * stores only the active mode, either custom text with its offset or the strength.
 */
package belvirio.content;

import com.simibubi.create.content.redstone.displayLink.DisplayLinkBlock;
import com.simibubi.create.foundation.blockEntity.SyncedBlockEntity;
import com.simibubi.create.foundation.utility.DynamicComponent;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class BelviRioBlockEntity extends SyncedBlockEntity {
    /**
     * The strength is shown only while customText is empty.
     */
    private int redstoneStrength;

    private Optional<DynamicComponent> customText = Optional.empty();
    /**
     * Offset into the resolved custom text where this block's first slot begins.
     */
    private int characterStart;

    private DyeColor dyeColor = DyeColor.ORANGE;
    /**
     * One single-character string per slot, rebuilt by updateDisplayedStrings; it stays empty
     * until the first rebuild.
     */
    private String[] displayed = new String[0];

    public BelviRioBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    /**
     * The count comes from the block type and is 0 when the state's block is not a BelviRioBlock,
     * which leaves displayed empty.
     */
    public int getCharacterCount() {
        return getBlockState().getBlock() instanceof BelviRioBlock block ? block.getCharacterCount() : 0;
    }

    public boolean reactsToRedstone() {
        return customText.isEmpty();
    }

    public String getDisplayedCharacter(int index) {
        return index >= 0 && index < displayed.length ? displayed[index] : " ";
    }

    /**
     * Without custom text this is the strength without padding, for example "7" rather than "007".
     */
    public MutableComponent getFullText() {
        return customText.map(DynamicComponent::get)
                .orElse(Component.literal(Integer.toString(redstoneStrength)));
    }

    public DyeColor getDyeColor() {
        return dyeColor;
    }

    public void setDyeColor(DyeColor color) {
        if (color == null || color == dyeColor)
            return;
        dyeColor = color;
        notifyUpdate();
    }

    /**
     * A redstone update drops any custom text or offset and returns the block to showing strength;
     * it does nothing only when it already shows this exact strength.
     */
    public void updateRedstoneStrength(int signalStrength) {
        boolean textChanged = customText.isPresent() || characterStart != 0;
        boolean strengthChanged = redstoneStrength != signalStrength;
        if (!textChanged && !strengthChanged)
            return;
        characterStart = 0;
        customText = Optional.empty();
        redstoneStrength = signalStrength;
        if (level != null)
            DisplayLinkBlock.notifyGatherers(level, worldPosition);
        updateDisplayedStrings();
        notifyUpdate();
    }

    /**
     * Reuses the existing DynamicComponent and parses again only when the serialized text differs;
     * an invalid parse clears the custom text. The early exit skips notification and sync when the
     * text, the offset and whether custom text is present are all unchanged.
     */
    public void displayCustomText(String serializedComponent, int characterStart) {
        if (serializedComponent == null || level == null)
            return;

        DynamicComponent component = customText.orElseGet(DynamicComponent::new);
        boolean sameText = customText.filter(d -> d.sameAs(serializedComponent))
                .isPresent();
        if (!sameText) {
            component.displayCustomText(level, worldPosition, serializedComponent);
        }

        Optional<DynamicComponent> next = component.isValid() ? Optional.of(component) : Optional.empty();
        if (sameText && this.characterStart == characterStart && customText.isPresent() == next.isPresent())
            return;

        customText = next;
        this.characterStart = characterStart;
        DisplayLinkBlock.notifyGatherers(level, worldPosition);
        updateDisplayedStrings();
        notifyUpdate();
    }

    /**
     * Does not rebuild the displayed strings or sync, so the caller must do both.
     */
    public void clearCustomText() {
        characterStart = 0;
        customText = Optional.empty();
    }

    public void updateDisplayedStrings() {
        int count = getCharacterCount();
        displayed = new String[count];

        String source;
        int start;
        if (customText.isPresent() && customText.get()
                .isValid()) {
            source = customText.get()
                    .resolve();
            start = characterStart;
        } else {
            // Pads with zeros to the slot count, so 3 slots with strength 7 give "007"; with 1
            // slot and strength 15 only the leading "1" is shown.
            source = String.format("%0" + count + "d", redstoneStrength);
            start = 0;
        }

        for (int i = 0; i < count; i++) {
            int sourceIndex = start + i;
            // Slots past the end of the source show a space; the text is split by UTF-16 unit.
            displayed[i] = sourceIndex < source.length() ? source.substring(sourceIndex, sourceIndex + 1) : " ";
        }
    }

    @Override
    protected void loadAdditional(CompoundTag nbt, HolderLookup.Provider registries) {
        super.loadAdditional(nbt, registries);
        // Custom text is kept only if it reads back valid; otherwise the block falls back to the
        // strength display with a zero offset.
        if (nbt.contains("CustomText")) {
            DynamicComponent component = customText.orElseGet(DynamicComponent::new);
            component.read(worldPosition, nbt, registries);
            if (component.isValid()) {
                customText = Optional.of(component);
                characterStart = nbt.getInt("CharacterStart");
            } else {
                customText = Optional.empty();
                characterStart = 0;
            }
        } else {
            customText = Optional.empty();
            characterStart = 0;
        }

        // RedstoneStrength is read only when there is no custom text, which matches saveAdditional
        // writing just one mode; otherwise the current strength is left as it is.
        if (customText.isEmpty()) {
            redstoneStrength = nbt.getInt("RedstoneStrength");
        }

        // A tag without DyeColor defaults to orange.
        dyeColor = DyeColor.byId(nbt.contains("DyeColor") ? nbt.getInt("DyeColor") : DyeColor.ORANGE.getId());
        updateDisplayedStrings();
    }

    @Override
    protected void saveAdditional(CompoundTag nbt, HolderLookup.Provider registries) {
        super.saveAdditional(nbt, registries);
        nbt.putInt("DyeColor", dyeColor.getId());
        // Writes exactly one of the two modes, so a loaded tag never holds both.
        if (customText.isPresent() && customText.get()
                .isValid()) {
            nbt.putInt("CharacterStart", characterStart);
            customText.get()
                    .write(nbt, registries);
        } else {
            nbt.putInt("RedstoneStrength", redstoneStrength);
        }
    }

}
