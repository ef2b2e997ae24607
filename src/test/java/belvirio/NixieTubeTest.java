/*
 * Covers compact nixie tubes and the deckatron display: redstone readouts, display link text
 * spread across a row of tubes, tubes used as a link source, dye and glow ink, save and load, and
 * how rows are walked. Helpers set up the world and then read either the client block entity's
 * characters or what the renderer records. compassToRow is the shared fixture. It builds three
 * four-digit tubes at z=0 linked from a compass through the middle tube, and the tests expect
 * "World Spawn" spread over all three.
 */
package belvirio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;
import com.simibubi.create.AllBlocks;
import com.simibubi.create.AllItems;
import com.simibubi.create.content.redstone.displayLink.DisplayLinkBlockEntity;
import com.simibubi.create.content.redstone.displayLink.DisplayLinkContext;
import com.simibubi.create.content.trains.display.FlapDisplayBlockEntity;
import com.simibubi.create.content.trains.display.FlapDisplayLayout;
import com.simibubi.create.foundation.utility.DyeHelper;

import belvirio.content.BelviRioBlock;
import belvirio.content.BelviRioBlockEntity;
import belvirio.content.DeckatronBlock;
import belvirio.registry.ModItems;

import java.util.ArrayList;
import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RedStoneWireBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

class NixieTubeTest extends GameTest {
    private BlockPos onGround(ItemLike item, int x, int z) {
        // Places the item on top of the ground block at (x, 0, z).
        return place(item, ground(new BlockPos(x, 0, z)), Direction.UP);
    }

    private BlockPos tube4(int x, int z) {
        return onGround(ModItems.COMPACT_NIXIE_4.get(), x, z);
    }

    private void wire(BlockPos pos, int power) {
        // Sets the wire's power directly; setBlockAndUpdate notifies neighbours, so adjacent tubes
        // react at once.
        level.setBlockAndUpdate(pos, Blocks.REDSTONE_WIRE.defaultBlockState().setValue(RedStoneWireBlock.POWER, power));
    }

    private static String shown(BelviRioBlockEntity be) {
        StringBuilder s = new StringBuilder();
        // Joins one displayed character per slot, so the result always has the tube's character
        // count, padding included.
        for (int i = 0; i < be.getCharacterCount(); i++) s.append(be.getDisplayedCharacter(i));
        return s.toString();
    }

    private String shown(BlockPos pos) {
        // Reads the client copy, so the check also covers syncing from the server.
        return shown(clientBe(pos, BelviRioBlockEntity.class));
    }

    /** Uses a display link on target, then places it sneaking against the given face of source. */
    private DisplayLinkBlockEntity link(BlockPos source, Direction face, BlockPos target, String label) {
        ItemStack stack = new ItemStack(AllItems.DISPLAY_LINK.get());
        use(stack, target, Direction.UP);
        mc.options.keyShift.setDown(true);
        use(stack, source, face);
        mc.options.keyShift.setDown(false);
        // The link block lands on the source's face side, so its block entity is at
        // source.relative(face).
        DisplayLinkBlockEntity link = be(source.relative(face), DisplayLinkBlockEntity.class);
        // The label goes into the source config before the ticks below, so the first update
        // already carries it.
        link.getSourceConfig().putString("Label", label);
        tick(20);
        return link;
    }

    private BlockPos board(int x, int z) {
        // A display board is set one above the ground block, bypassing item placement.
        BlockPos pos = ground(new BlockPos(x, 0, z)).above();
        level.setBlockAndUpdate(pos, AllBlocks.DISPLAY_BOARD.get().defaultBlockState());
        return pos;
    }

    private String flapRow(BlockPos board) {
        FlapDisplayLayout line = be(board, FlapDisplayBlockEntity.class).getLines().get(0);
        // Yields the layout key followed by the list of sections; each entry starts with a space,
        // so list formatting gives double spaces, e.g. "Number[ alphabet:Speed,  numeric:7]".
        return line.getLayoutKey() + line.getSections().stream().map(s -> " " + s.component + ":" + s.text.getString()).toList();
    }

    private BufferBuilder render(BlockPos pos) {
        MultiBufferSource.BufferSource buffer = new MultiBufferSource.BufferSource();
        BelviRioBlockEntity be = clientBe(pos, BelviRioBlockEntity.class);
        // Partial tick 0 and full-bright light; the returned buffer holds the recorded glyphs.
        BlockEntityRenderers.getRenderer(be).render(be, 0, new PoseStack(), buffer, 0xF000F0, 0);
        return buffer.recorded;
    }

    private List<BlockPos> compassToRow() {
        // The compass at x=5 gets its link on the east face, at (6,1,0), which
        // aDisplayLinkWritesItsTextAcrossARowOfTubes reads back.
        BlockPos compass = onGround(ModItems.ANDESITE_COMPASS.get(), 5, 0);
        List<BlockPos> row = List.of(tube4(0, 0), tube4(1, 0), tube4(2, 0));
        // Targeting the middle tube is expected to drive the whole row.
        link(compass, Direction.EAST, row.get(1), "");
        return row;
    }

    @Test
    void redstoneBesideTubesShowsItsStrengthZeroPadded() {
        // The wire set at x=1 sits between the four-digit tube at x=0 and the six-digit tube at
        // x=2, so one wire powers both.
        BlockPos four = tube4(0, 0), six = onGround(ModItems.COMPACT_NIXIE_6.get(), 2, 0);
        wire(four.east(), 12);
        // Strength 12 is left-padded with zeros to each tube's own width.
        assertEquals(List.of("0012", "000012"), List.of(shown(four), shown(six)));
        wire(four.east(), 7);
        assertEquals(List.of("0007", "000007"), List.of(shown(four), shown(six)));
    }

    @Test
    void aDisplayLinkWritesItsTextAcrossARowOfTubes() {
        List<BlockPos> row = compassToRow();
        // "World Spawn" is cut into four-character pieces across the row; the last piece is padded
        // with a space.
        assertEquals(List.of("Worl", "d Sp", "awn "), row.stream().map(this::shown).toList());
        DisplayLinkBlockEntity link = be(new BlockPos(6, 1, 0), DisplayLinkBlockEntity.class);
        // Twelve columns: three tubes of four characters each.
        assertEquals(12, link.activeTarget.provideStats(new DisplayLinkContext(level, link)).maxColumns());
        // The bounds span the three tubes from x=0 to x=3, a slab between z .375 and .625.
        assertEquals(new AABB(0, 1, 0.375, 3, 1.9375, 0.625), link.activeTarget.getMultiblockBounds(mc.level, row.get(1)));
    }

    @Test
    void aTubeReadAsASourceGivesItsFullTextAsANumberAndNoLabelToATube() {
        // One source tube feeds a flap board to the east and another tube to the west; the west
        // tube must not be adjacent to the source.
        BlockPos source = tube4(0, 0), board = board(3, 0), target = tube4(-3, 0);
        wire(source.north(), 7);
        link(source, Direction.EAST, board, "Speed");
        link(source, Direction.WEST, target, "Speed");
        // On a board, the tube's value arrives as a number section after the label.
        assertEquals("Number[ alphabet:Speed,  numeric:7]", flapRow(board));
        // On a tube, the label is dropped and the value is left-aligned and padded with spaces to
        // four characters.
        assertEquals("7   ", shown(target));
    }

    @Test
    void aDyeRecoloursTheRowAndTheRendererDrawsEachCharacterInIt() {
        BlockPos a = tube4(0, 0), b = tube4(1, 0);
        wire(a.west(), 3);
        // Dye is applied to b, yet the assertions render a, so the colour must spread over the
        // row.
        use(new ItemStack(Items.RED_DYE), b, Direction.UP);
        int red = DyeHelper.getDyeColors(DyeColor.RED).getFirst();
        List<BufferBuilder.Text> glyphs = render(a).texts;
        // Strength 3 shows as "0003", with every glyph in red.
        assertEquals(List.of("0:" + red, "0:" + red, "0:" + red, "3:" + red),
                glyphs.stream().map(t -> t.text() + ":" + t.color()).toList());
        // Placed looking north: the glyphs face the placer, to the south, and read to the east.
        Vector3f reading = new Vector3f(glyphs.get(1).position()).sub(glyphs.get(0).position()).normalize();
        assertTrue(glyphs.get(0).facing().equals(new Vector3f(0, 0, 1), 1e-4F) && reading.equals(new Vector3f(1, 0, 0), 1e-4F));
        assertEquals(DyeColor.RED, clientBe(b, BelviRioBlockEntity.class).getDyeColor());
    }

    @Test
    void aDeckatronTakesDyeAndGlowInk() {
        BlockPos pos = place(ModItems.ANDESITE_DECKATRON_DISPLAY.get(), ground(BlockPos.ZERO), Direction.UP);
        use(new ItemStack(Items.BLUE_DYE), pos, Direction.UP);
        // Tint index 0 of the block colour must equal the first blue dye colour.
        assertEquals(DyeHelper.getDyeColors(DyeColor.BLUE).getFirst(), mc.getBlockColors().getColor(mc.level.getBlockState(pos), mc.level, pos, 0));
        use(new ItemStack(Items.GLOW_INK_SAC), pos, Direction.UP);
        BlockState state = mc.level.getBlockState(pos);
        // Glow ink sets GLOWING and raises light emission to 15; plain ink clears it and drops
        // emission back to 12.
        assertEquals(List.of(true, 15), List.of(state.getValue(DeckatronBlock.GLOWING), state.getLightEmission()));
        use(new ItemStack(Items.INK_SAC), pos, Direction.UP);
        state = mc.level.getBlockState(pos);
        assertEquals(List.of(false, 12), List.of(state.getValue(DeckatronBlock.GLOWING), state.getLightEmission()));
    }

    @Test
    void linkedTextOutlastsRedstoneTillAnEmptyHandClearsItAndIsReadInFullAsLabelledText() {
        List<BlockPos> row = compassToRow();
        // Strength 9 beside the first tube must not replace the linked text.
        wire(row.get(0).west(), 9);
        assertEquals("Worl", shown(row.get(0)));
        // An empty-hand use clears the linked text on the first tube only, which then falls back
        // to the redstone value "0009".
        use(ItemStack.EMPTY, row.get(0), Direction.UP);
        assertEquals(List.of("0009", "d Sp"), List.of(shown(row.get(0)), shown(row.get(1))));
        BlockPos board = board(3, 1);
        // The middle tube, used as a source, yields its label and the whole "World Spawn", not
        // just its own slice.
        link(row.get(1), Direction.SOUTH, board, "To");
        assertEquals("Default[ alphabet:To,  alphabet:World Spawn]", flapRow(board));
    }

    @Test
    void saveAndLoadKeepTextOrStrengthAndDefaultToOrange() {
        List<BlockPos> row = compassToRow();
        var registries = level.registryAccess();
        CompoundTag saved = be(row.get(1), BelviRioBlockEntity.class).saveWithoutMetadata(registries);
        // The middle tube starts at character 4 of the shared text, and a linked tube saves no
        // redstone strength.
        assertEquals(4, saved.getInt("CharacterStart"));
        assertFalse(saved.contains("RedstoneStrength"));
        BelviRioBlockEntity other = be(tube4(3, 3), BelviRioBlockEntity.class);
        other.loadWithComponents(saved, registries);
        // A tube loaded from that tag shows the same slice, keeps the full text and ignores
        // redstone.
        assertEquals(List.of("d Sp", "World Spawn", false), List.of(shown(other), other.getFullText().getString(), other.reactsToRedstone()));

        CompoundTag broken = new CompoundTag();
        // With no usable text, the tag's redstone strength takes over, as the next assertion
        // checks.
        broken.putString("CustomText", "{}");
        broken.putInt("CharacterStart", 4);
        broken.putInt("RedstoneStrength", 5);
        other.setDyeColor(DyeColor.RED);
        other.loadWithComponents(broken, registries);
        // The load resets the colour to orange, since the tag has none, and overrides the red set
        // just before.
        assertEquals(List.of("0005", "5", true, DyeColor.ORANGE), List.of(shown(other), other.getFullText().getString(),
                other.reactsToRedstone(), other.getDyeColor()));
        // Once redstone drives the tube, the save carries no CharacterStart.
        assertFalse(other.saveWithoutMetadata(registries).contains("CharacterStart"));
    }

    @Test
    void rowsWalkInReadingOrderAndStopAtAnotherFacing() {
        BlockPos a = tube4(10, 0), b = tube4(11, 0);
        // Tube 12 is placed facing west, between north-facing tubes, to break the row.
        facing = Direction.WEST;
        BlockPos turned = tube4(12, 0);
        facing = Direction.NORTH;
        BlockPos d = tube4(13, 0);
        // These tubes are placed against an east face at heights 2 and 1, forming a vertical row;
        // the two below are placed against down faces, as if hung from a ceiling.
        BlockPos up = place(ModItems.COMPACT_NIXIE_4.get(), ground(new BlockPos(20, 2, 0)), Direction.EAST);
        BlockPos down = place(ModItems.COMPACT_NIXIE_4.get(), ground(new BlockPos(20, 1, 0)), Direction.EAST);
        BlockPos ceiling = place(ModItems.COMPACT_NIXIE_4.get(), ground(new BlockPos(30, 5, 0)), Direction.DOWN);
        BlockPos ceiling2 = place(ModItems.COMPACT_NIXIE_4.get(), ground(new BlockPos(31, 5, 0)), Direction.DOWN);
        List<List<BlockPos>> rows = new ArrayList<>();
        // Each walk starts from a tube that isn't the row's head, except BlockPos.ZERO, which
        // holds no tube and is expected to give an empty row.
        for (BlockPos start : List.of(b, turned, d, down, ceiling2, BlockPos.ZERO)) {
            List<BlockPos> row = new ArrayList<>();
            BelviRioBlock.walkRow(level, start, (pos, index) -> {
                // Indices must arrive in order, from 0 upward, with no gaps.
                assertEquals(row.size(), index);
                row.add(pos);
            });
            rows.add(row);
        }
        // Walking from b still yields a first, so a walk covers the whole row in reading order.
        // The turned tube and d each stand alone.
        assertEquals(List.of(List.of(a, b), List.of(turned), List.of(d), List.of(up, down), List.of(ceiling, ceiling2), List.of()), rows);
        // These are the rows with two members, where a step direction exists.
        for (List<BlockPos> row : List.of(rows.get(0), rows.get(3), rows.get(4))) {
            BlockPos step = row.get(1).subtract(row.get(0));
            Vector3f along = new Vector3f(step.getX(), step.getY(), step.getZ());
            float last = -Float.MAX_VALUE;
            for (BlockPos pos : row)
                for (BufferBuilder.Text t : render(pos).texts) {
                    // Recorded positions are relative to the block, so the block position is added
                    // before projecting onto the step between tubes.
                    float at = new Vector3f(pos.getX(), pos.getY(), pos.getZ()).add(t.position()).dot(along);
                    // Each glyph must lie strictly further along the row than the one before it,
                    // across tube boundaries too.
                    assertTrue(at > last, row.toString());
                    last = at;
                }
        }
    }
}
