package belvirio.content;

import com.simibubi.create.api.behaviour.display.DisplaySource;
import com.simibubi.create.api.behaviour.display.DisplayTarget;
import com.simibubi.create.api.registry.CreateBuiltInRegistries;
import com.simibubi.create.content.redstone.displayLink.DisplayLinkBlockEntity;
import com.simibubi.create.content.redstone.displayLink.DisplayLinkContext;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Display link that feeds several target lines at once. Each channel reads one of the source
 * block's display sources with its own options and writes the target line of its number.
 */
public class NixieDisplayLinkBlockEntity extends DisplayLinkBlockEntity {
    private static final String CHANNELS = "Channels";
    private static final String SAVED_CHANNELS = "NixieChannels";
    private static final String LINE = "Line";
    private static final String CONFIG = "Config";
    /** The key under which a source config names its source, as the link's own config does. */
    private static final String ID = "Id";

    /**
     * One configured line. The config is the source config used while this channel is gathered,
     * so it always carries the source's "Id".
     */
    public record Channel(int line, DisplaySource source, CompoundTag config) {
    }

    private final List<Channel> channels = new ArrayList<>();

    public NixieDisplayLinkBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    public BlockPos getStoredTargetOffset() {
        return targetOffset;
    }

    /**
     * The offset is relative, so a link moved together with its target keeps pointing at it.
     */
    public void restoreStoredTargetOffset(BlockPos offset) {
        targetOffset = offset;
        setChanged();
        sendData();
    }

    public List<Channel> getChannels() {
        return List.copyOf(channels);
    }

    /**
     * Takes the channels sent by the configuration screen. A channel whose source the source block
     * does not offer, or whose line the target does not have, is dropped.
     */
    public void applyChannelPacketData(CompoundTag data) {
        if (level == null) {
            return;
        }
        List<DisplaySource> offered = DisplaySource.BY_BLOCK.get(level.getBlockState(getSourcePosition()).getBlock());
        DisplayTarget target = DisplayTarget.BY_BLOCK.get(level.getBlockState(getTargetPosition()).getBlock());
        // Without a target there is no line to write.
        int rows = target == null ? 0 : target.provideStats(new DisplayLinkContext(level, this)).maxRows();

        channels.clear();
        for (Channel channel : readChannels(data)) {
            if (channel.line() < rows && offered.contains(channel.source())) {
                channels.add(channel);
            }
        }
        updateGatheredData();
        setChanged();
        sendData();
    }

    /**
     * Runs the link's own one-line update once per channel, with that channel's source, config and
     * line in place.
     */
    @Override
    public void updateGatheredData() {
        for (Channel channel : channels) {
            activeSource = channel.source();
            setSourceConfig(channel.config());
            targetLine = channel.line();
            super.updateGatheredData();
        }
    }

    /**
     * Builds the tag that saves the channels and that the configuration packet carries. The
     * source's id is written into each config here.
     */
    public static CompoundTag channelsTag(List<Channel> channels) {
        ListTag list = new ListTag();
        for (Channel channel : channels) {
            CompoundTag config = channel.config().copy();
            config.putString(ID, CreateBuiltInRegistries.DISPLAY_SOURCE.getKey(channel.source()).toString());
            CompoundTag entry = new CompoundTag();
            entry.putInt(LINE, channel.line());
            entry.put(CONFIG, config);
            list.add(entry);
        }
        CompoundTag tag = new CompoundTag();
        tag.put(CHANNELS, list);
        return tag;
    }

    /**
     * Entries with an unknown source id or a negative line are skipped.
     */
    private static List<Channel> readChannels(CompoundTag tag) {
        List<Channel> result = new ArrayList<>();
        ListTag list = tag.getList(CHANNELS, Tag.TAG_COMPOUND);
        for (int i = 0; i < list.size(); i++) {
            CompoundTag entry = list.getCompound(i);
            CompoundTag config = entry.getCompound(CONFIG);
            ResourceLocation id = ResourceLocation.tryParse(config.getString(ID));
            DisplaySource source = id == null ? null : CreateBuiltInRegistries.DISPLAY_SOURCE.get(id);
            int line = entry.getInt(LINE);
            if (source != null && line >= 0) {
                result.add(new Channel(line, source, config));
            }
        }
        return result;
    }

    @Override
    public void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.write(tag, registries, clientPacket);
        // Also sent to clients, where the configuration screen reads the channels back.
        tag.put(SAVED_CHANNELS, channelsTag(channels));
    }

    @Override
    public void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
        super.read(tag, registries, clientPacket);
        channels.clear();
        channels.addAll(readChannels(tag.getCompound(SAVED_CHANNELS)));
    }
}
