/*
 * Runs the nixie display link and nixie terminal end to end. Each test places a terminal and an
 * andesite compass and joins them with a link item through link(). It then drives the link either
 * by clicking its config screen or by posting a NixieDisplayLinkConfigPacket straight to the
 * server. Finally it reads back terminal lines, stored channels and the glyphs the renderer
 * records. link() has to come first in every test, since it returns where the link block lands,
 * one block above the source. reload() round-trips a block entity through its saved tag, so
 * persisted state can be compared with live state.
 */
package belvirio;

import static org.junit.jupiter.api.Assertions.*;

import belvirio.content.*;
import belvirio.content.NixieDisplayLinkBlockEntity.Channel;
import belvirio.network.NixieDisplayLinkConfigPacket;
import belvirio.registry.*;
import com.mojang.blaze3d.vertex.BufferBuilder.Text;
import com.mojang.blaze3d.vertex.PoseStack;
import com.simibubi.create.AllItems;
import com.simibubi.create.api.behaviour.display.DisplaySource;
import com.simibubi.create.foundation.gui.widget.SelectionScrollInput;
import java.util.List;
import java.util.stream.IntStream;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RedStoneWireBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.network.PacketDistributor;
import org.junit.jupiter.api.Test;

class NixieDisplayLinkTest extends GameTest {
    /**
     * terminal() places against the ground below this position with face UP, so tests read the
     * terminal here.
     */
    private static final BlockPos TERMINAL = new BlockPos(0, 1, 0);

    @Test
    void nixieLinkWritesEachChannelToItsLine() {
        BlockPos link = link(ModItems.NIXIE_DISPLAY_LINK.get(), terminal(), compass("Home"));
        // Using the link with an empty hand opens its config screen; the clicks below act on that
        // screen.
        use(ItemStack.EMPTY, link, Direction.UP);
        click("+");
        click("+");
        SelectionScrollInput field = (SelectionScrollInput) mc.screen.children().stream().filter(w -> w instanceof SelectionScrollInput).toList().get(1);
        for (int i = 0; i < 3; i++) mc.screen.mouseClicked(field.getX() + 1, field.getY() + 1, 0);
        click("Confirm");
        assertEquals(List.of("Home", "40"), lines(clientBe(TERMINAL, NixieTerminalBlockEntity.class), 2));
        NixieDisplayLinkBlockEntity be = be(link, NixieDisplayLinkBlockEntity.class);
        // Channels written by the screen must survive a save and load unchanged.
        assertEquals(be.getChannels(), reload(be).getChannels());
    }

    @Test
    void terminalShowsAndDrawsWhatALinkWrites() {
        // Placed facing west, so the glyph check below compares z positions rather than x.
        facing = Direction.WEST;
        link(AllItems.DISPLAY_LINK.get(), terminal(), compass("Home"));
        NixieTerminalBlockEntity be = clientBe(TERMINAL, NixieTerminalBlockEntity.class);
        // Reads the server copy after a reload, while the render below uses the client copy, so
        // both sides are covered.
        assertEquals("Home", reload(be(TERMINAL, NixieTerminalBlockEntity.class)).getLine(0));
        List<Text> glyphs = render(be);
        assertEquals("Home", String.join("", glyphs.stream().map(Text::text).toList()));
        // The first glyph sits past x=1 and its z is larger than the second's, so reading runs
        // toward -Z on a west-facing terminal.
        assertTrue(glyphs.get(0).position().x > 1 && glyphs.get(0).position().z > glyphs.get(1).position().z);
    }

    @Test
    void terminalCutsLongLinesAndStacksRows() {
        BlockPos link = link(ModItems.NIXIE_DISPLAY_LINK.get(), terminal(), compass("A destination too long"));
        send(link, new Channel(0, compassSource(), new CompoundTag()), new Channel(3, compassSource(), distance()));
        // The 22-character name is cut to 16, "A destination to", while the blank lines stay empty
        // strings.
        assertEquals(List.of("A destination to", "", "", "40"), lines(be(TERMINAL, NixieTerminalBlockEntity.class), 4));
        List<Text> glyphs = render(clientBe(TERMINAL, NixieTerminalBlockEntity.class));
        // 18 glyphs: 16 from the cut name plus the two digits of "40"; empty lines draw nothing.
        assertEquals(18, glyphs.size());
        // Glyph 16 starts row 3, so it must be drawn lower than row 0.
        assertTrue(glyphs.get(0).position().y > glyphs.get(16).position().y);
    }

    @Test
    void linkRefusesWithoutTargetAndFromAfar() {
        BlockPos link = link(ModItems.NIXIE_DISPLAY_LINK.get(), terminal(), compass("Home"));
        // No target is passed, so this link has only a source: a ground block at (0,0,4).
        BlockPos bare = link(ModItems.NIXIE_DISPLAY_LINK.get(), null, ground(new BlockPos(0, 0, 4)));
        use(ItemStack.EMPTY, bare, Direction.UP);
        assertNull(mc.screen);
        // Instead of a screen, the player gets the display_link.invalid message.
        assertEquals(Component.translatable("display_link.invalid").getString(), mc.gui.messages.getLast().getString());
        send(link, new Channel(0, compassSource(), new CompoundTag()));
        // Nine blocks away from the link; the empty channel list sent next is expected to be
        // ignored, so the earlier single channel remains.
        mc.player.setPos(link.getX() + 9, link.getY(), link.getZ());
        mc.sendPosition();
        send(link);
        assertEquals(1, be(link, NixieDisplayLinkBlockEntity.class).getChannels().size());
    }

    @Test
    void linkDropsChannelsTheEndsDoNotOffer() {
        BlockPos tube = place(ModItems.COMPACT_NIXIE_4.get(), ground(new BlockPos(6, 0, 0)), Direction.UP);
        // Wire of strength 12 beside the tube makes it read "12", which the link later copies to
        // the row.
        level.setBlockAndUpdate(tube.east(), Blocks.REDSTONE_WIRE.defaultBlockState().setValue(RedStoneWireBlock.POWER, 12));
        BlockPos row = place(ModItems.COMPACT_NIXIE_4.get(), ground(new BlockPos(0, 0, 2)), Direction.UP);
        place(ModItems.COMPACT_NIXIE_4.get(), ground(row.south().below()), Direction.UP);
        // The target is the two-tube row and the source is the redstone-fed tube.
        BlockPos link = link(ModItems.NIXIE_DISPLAY_LINK.get(), row, tube);
        use(ItemStack.EMPTY, link, Direction.UP);
        click("+");
        click("Confirm");
        assertEquals("12", be(row, BelviRioBlockEntity.class).getFullText().getString());
        NixieDisplayLinkBlockEntity be = be(link, NixieDisplayLinkBlockEntity.class);
        assertEquals(1, be.getChannels().size());
        // Neither channel is one these two ends offer, so the stored list is expected to become
        // empty rather than keep the earlier channel.
        send(link, new Channel(1, ModDisplayBehaviours.COMPACT_NIXIE_SOURCE.get(), new CompoundTag()),
                new Channel(0, compassSource(), new CompoundTag()));
        assertEquals(List.of(), be.getChannels());
    }

    private BlockPos terminal() {
        return place(ModItems.NIXIE_TERMINAL.get(), ground(TERMINAL.below()), Direction.UP);
    }

    private BlockPos compass(String name) {
        BlockPos compass = place(ModItems.ANDESITE_COMPASS.get(), ground(new BlockPos(3, 0, 0)), Direction.UP);
        // Sets the compass's coordinate target and name; the name is the text the link writes to
        // its first line.
        be(compass, CompassBlockEntity.class).setCoordinateTarget(3, 40, name);
        return compass;
    }

    private BlockPos link(ItemLike item, BlockPos target, BlockPos source) {
        ItemStack link = new ItemStack(item);
        // The link item is first used on the target, when there is one, so the placement below can
        // bind to it.
        if (target != null) use(link, target, Direction.UP);
        // Sneaking makes the next use place the link against the source's top face; the key is
        // released straight after, so later uses act normally.
        mc.options.keyShift.setDown(true);
        use(link, source, Direction.UP);
        mc.options.keyShift.setDown(false);
        // Twenty ticks let the newly placed link run before the test reads any display.
        tick(20);
        // The link was placed against the UP face, so it sits directly above the source.
        return source.above();
    }

    private static DisplaySource compassSource() {
        return ModDisplayBehaviours.COMPASS_NAVIGATION_SOURCE.get();
    }

    private static CompoundTag distance() {
        CompoundTag tag = new CompoundTag();
        // Chooses selection 3 of the compass navigation source, which the tests expect to show
        // "40".
        tag.putInt("CompassNavigationSelection", 3);
        return tag;
    }

    private void send(BlockPos link, Channel... channels) {
        // The channels are packed with the block entity's own channelsTag; calling with no
        // channels sends an empty list.
        PacketDistributor.sendToServer(new NixieDisplayLinkConfigPacket(link, NixieDisplayLinkBlockEntity.channelsTag(List.of(channels))));
    }

    private static List<String> lines(NixieTerminalBlockEntity be, int count) {
        return IntStream.range(0, count).mapToObj(be::getLine).toList();
    }

    @SuppressWarnings("unchecked")
    private <T extends BlockEntity> T reload(T be) {
        // A fresh block entity of the same type, position and state, so nothing from the live one
        // carries over except what the saved tag holds.
        T copy = (T) be.getType().create(be.getBlockPos(), be.getBlockState());
        copy.loadWithComponents(be.saveWithoutMetadata(level.registryAccess()), level.registryAccess());
        return copy;
    }

    private static List<Text> render(NixieTerminalBlockEntity be) {
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        // Partial tick 0, packed light 0xF000F0, overlay 0; only the recorded text matters here.
        BlockEntityRenderers.getRenderer(be).render(be, 0, new PoseStack(), buffers, 0xF000F0, 0);
        return buffers.recorded.texts;
    }
}
