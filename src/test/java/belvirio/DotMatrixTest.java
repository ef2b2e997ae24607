/*
 * Drives dot-matrix boards and panels the way a player would, through GameTest's place, use, tick
 * and click, then checks the client copies of their block entities and what their renderers
 * record. Boards placed next to each other form a group, and most assertions read the group's
 * first board after acting on another one. The private helpers at the end build rows of boards,
 * filled clipboards, named compasses and display links, and turn one render pass into drawn texts
 * or vertices.
 */
package belvirio;

import static org.junit.jupiter.api.Assertions.*;

import java.math.BigInteger;
import java.util.Arrays;
import java.util.List;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;
import com.simibubi.create.AllDataComponents;
import com.simibubi.create.AllItems;
import com.simibubi.create.content.equipment.clipboard.ClipboardContent;
import com.simibubi.create.content.equipment.clipboard.ClipboardEntry;
import com.simibubi.create.content.redstone.displayLink.DisplayLinkBlockEntity;
import com.simibubi.create.content.redstone.displayLink.DisplayLinkContext;

import belvirio.client.DotMatrixPanelScreen;
import belvirio.content.CompassBlockEntity;
import belvirio.content.dotmatrix.*;
import belvirio.network.DotMatrixPanelConfigPacket;
import belvirio.registry.ExpansionRegistry;
import belvirio.registry.ModItems;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RedStoneWireBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.neoforged.neoforge.network.PacketDistributor;

import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

class DotMatrixTest extends GameTest {
    /**
     * The plain board item; the scrolling board is named where it is used.
     */
    private static final ItemLike BOARD = ExpansionRegistry.DOT_MATRIX_BOARD_ITEM.get();

    @Test
    void boardsJoinAndShowAClipboardPage() {
        // Two boards along +x join into a group two wide, so a page used on the second board lands
        // on the whole group.
        BlockPos[] row = floorRow(BOARD, 2);
        use(clip("HI", "YO"), row[1], Direction.UP);
        assertEquals("YO", board(row[0]).getDisplayLine(1).getString());
        // At the starting density only one row is drawn, so only HI shows, and it is drawn once,
        // by row[0].
        assertEquals(List.of("HI"), texts(row[0]));
        assertEquals(List.of(), texts(row[1]));
    }

    @Test
    void dyeInkAndWrenchReachTheWholeGroup() {
        BlockPos[] row = floorRow(BOARD, 2);
        use(clip("HI", "YO"), row[0], Direction.UP);
        // Dye and glow ink used on row[1] must change row[0] too, which shows they apply to the
        // group.
        use(new ItemStack(Items.BLUE_DYE), row[1], Direction.UP);
        use(new ItemStack(Items.GLOW_INK_SAC), row[1], Direction.UP);
        assertEquals(List.of(true, DyeColor.BLUE), List.of(board(row[0]).isGlowing(), board(row[0]).getColour()));
        // The renderer draws the text in the board's own ARGB value.
        assertEquals(board(row[0]).getArgb(), draw(row[0]).texts.get(0).color());
        // A plain ink sac undoes glow ink.
        use(new ItemStack(Items.INK_SAC), row[1], Direction.UP);
        assertFalse(board(row[0]).isGlowing());
        // One wrench use draws both clipboard lines (MEDIUM, as the save test confirms), a second
        // gives SMALL and a third LARGE.
        use(new ItemStack(AllItems.WRENCH.get()), row[1], Direction.UP);
        assertEquals(List.of("HI", "YO"), texts(row[0]));
        use(new ItemStack(AllItems.WRENCH.get()), row[1], Direction.UP);
        assertEquals(DotMatrixDensity.SMALL, board(row[0]).getDensity());
        use(new ItemStack(AllItems.WRENCH.get()), row[1], Direction.UP);
        assertEquals(DotMatrixDensity.LARGE, board(row[0]).getDensity());
    }

    @Test
    void redstoneSwitchesTheGroupOffAndRemovalSplitsIt() {
        BlockPos[] row = floorRow(BOARD, 3);
        use(clip("HI"), row[0], Direction.UP);
        use(new ItemStack(Items.BLUE_DYE), row[0], Direction.UP);
        BlockPos wire = row[2].south();
        // A wire of power 3 beside row[2] switches the whole group off, so row[0] draws nothing
        // although its text is kept.
        level.setBlockAndUpdate(wire, Blocks.REDSTONE_WIRE.defaultBlockState().setValue(RedStoneWireBlock.POWER, 3));
        assertTrue(board(row[0]).isGroupOff());
        assertEquals(List.of(), texts(row[0]));
        // Removing the wire brings the stored text back without using the clipboard again.
        level.removeBlock(wire, false);
        assertEquals(List.of("HI"), texts(row[0]));
        // Taking out the middle board splits the row: row[0] is left one wide and row[2] forms a
        // group of its own.
        level.removeBlock(row[1], false);
        assertEquals(1, board(row[0]).getGroupWidth());
        // row[2] keeps the first character of the old text and the blue dye; one board wide at
        // this density fits a single character.
        assertEquals(List.of("H"), texts(row[2]));
        assertEquals(DyeColor.BLUE, board(row[2]).getColour());
        // A scrolling board placed right beside row[2] does not join the plain board, so the width
        // stays 1.
        place(ExpansionRegistry.SCROLLING_DOT_MATRIX_BOARD_ITEM.get(), ground(row[2].east().below()), Direction.UP);
        assertEquals(1, board(row[2]).getGroupWidth());
    }

    @Test
    void displayLinksWriteTheirRows() {
        BlockPos[] row = floorRow(BOARD, 2);
        use(clip("A", "B", "C"), row[0], Direction.UP);
        // One wrench use picks the density that draws two rows.
        use(new ItemStack(AllItems.WRENCH.get()), row[0], Direction.UP);
        // The compass named Home feeds row 0 through a link aimed at row[1]; row 1 keeps the
        // clipboard's B.
        DisplayLinkBlockEntity first = link(row[1], compass(new BlockPos(0, 0, 4), "Home"));
        assertEquals(List.of("Home", "B"), lines(row[0], 2));
        DisplayLinkContext context = new DisplayLinkContext(level, first);
        var stats = first.activeTarget.provideStats(context);
        // A group two boards wide at this density offers the link 2 rows of 8 columns.
        assertEquals(List.of(2, 8), List.of(stats.maxRows(), stats.maxColumns()));
        // With the source cleared, acceptText is called directly to write row 0.
        first.activeSource = null;
        first.activeTarget.acceptText(0, List.of(Component.literal("X")), context);
        // Writing X through the target also empties row 1, which held B.
        assertEquals(List.of("X", ""), lines(row[0], 2));
        DisplayLinkBlockEntity second = link(row[1], compass(new BlockPos(4, 0, 4), "Away"));
        assertEquals(List.of("Home", ""), lines(row[0], 2));
        second.targetLine = 1;
        tick(20);
        // After the move and 20 ticks, both compass names show, one per row.
        assertEquals(List.of("Home", "Away"), lines(row[0], 2));
    }

    @Test
    void scrollingBoardKeeps256CharactersAndScrolls() {
        BlockPos[] row = floorRow(ExpansionRegistry.SCROLLING_DOT_MATRIX_BOARD_ITEM.get(), 2);
        // 300 characters, more than the 256 a scrolling board keeps.
        String text = "ABCDEFGHIJ".repeat(30);
        DisplayLinkBlockEntity link = link(row[0], compass(new BlockPos(0, 0, 4), text));
        // The scrolling board reports 256 columns to the link, and the stored line is cut to the
        // first 256 characters.
        assertEquals(256, link.activeTarget.provideStats(new DisplayLinkContext(level, link)).maxColumns());
        assertEquals(text.substring(0, 256), board(row[0]).getDisplayLine(0).getString());
        String shown = texts(row[0]).get(0);
        tick(20);
        // After 20 ticks the drawn window has moved two characters: if ABCDEF was shown, the new
        // text must begin with CDEF.
        assertEquals(shown.substring(2), texts(row[0]).get(0).substring(0, shown.length() - 2));
        // A lone plain board gets the same 300 characters from a clipboard instead of a link.
        BlockPos plain = place(BOARD, ground(new BlockPos(0, 0, 8)), Direction.UP);
        use(clip(text), plain, Direction.UP);
        // The clipboard route keeps all 300 characters, yet a single board at the starting density
        // draws only the first, A.
        assertEquals(300, board(plain).getDisplayLine(0).getString().length());
        assertEquals(List.of("A"), texts(plain));
    }

    @Test
    void floorWallAndCeilingScreensReadFromTheViewersTopLeft() {
        // x steps by 4 for each of the twelve setups so no two touch.
        int x = 0;
        for (Direction look : Direction.Plane.HORIZONTAL) {
            // facing sets where use stands when clicking a floor or ceiling face, so the viewer
            // looks along look.
            facing = look;
            Direction right = look.getClockWise();
            // Floor (UP), ceiling (DOWN) and a wall facing the viewer.
            for (Direction face : new Direction[] { Direction.UP, Direction.DOWN, look.getOpposite() }) {
                // top is what reads as up to the viewer: away from them on a floor, toward them on
                // a ceiling, world up on a wall; right is look turned clockwise.
                Direction top = face == Direction.UP ? look : face == Direction.DOWN ? look.getOpposite() : Direction.UP;
                BlockPos at = ground(new BlockPos(x += 4, 0, 0));
                // a, b to its right and c above it form an L of three boards; the clipboard goes
                // on b.
                BlockPos a = place(BOARD, at, face);
                BlockPos b = place(BOARD, ground(at.relative(right)), face);
                BlockPos c = place(BOARD, ground(at.relative(top)), face);
                use(clip("HI"), b, face);
                // The text position is in the block's own space, so subtracting 0.5 on each axis
                // measures it from c's centre.
                Vector3f start = draw(c).texts.get(0).position().sub(0.5F, 0.5F, 0.5F);
                // The text must start more than 0.4 to the viewer's left and more than 0.4 toward
                // the top, at the top-left corner of c, the group's top-left board.
                assertTrue(along(start, right) < -0.4 && along(start, top) > 0.4, look + " " + face);
                assertEquals(List.of(), texts(a));
                assertEquals(List.of(), texts(b));
            }
        }
    }

    @Test
    void boardSavesLoadsAndReadsPlainText() {
        BlockPos[] row = floorRow(BOARD, 2);
        use(clip("HI"), row[1], Direction.UP);
        use(new ItemStack(Items.GREEN_DYE), row[1], Direction.UP);
        use(new ItemStack(Items.GLOW_INK_SAC), row[1], Direction.UP);
        use(new ItemStack(AllItems.WRENCH.get()), row[1], Direction.UP);
        DotMatrixBoardBlockEntity saved = be(row[1], DotMatrixBoardBlockEntity.class);
        // Saved data is loaded into a fresh block entity, not the one in the level.
        DotMatrixBoardBlockEntity copy = reload(saved, saved.saveWithoutMetadata(level.registryAccess()));
        DotMatrixBoardBlockEntity.Snapshot s = copy.snapshot();
        // MEDIUM after one wrench use, green, glowing, and revision 4 after the four changes:
        // clipboard, dye, glow ink and wrench.
        assertEquals(List.of(DotMatrixDensity.MEDIUM, DyeColor.GREEN, true, 4L), List.of(s.density(), s.colour(), s.glowing(), s.revision()));
        assertArrayEquals(saved.snapshot().lines(), s.lines());
        // row[1] sits at u 1, v 0 of a group 2 wide and 1 high, and keeps that after loading.
        assertEquals(List.of(1, 0, 2, 1), List.of(copy.getUIndex(), copy.getVIndex(), copy.getGroupWidth(), copy.getGroupHeight()));
        CompoundTag odd = new CompoundTag();
        odd.putInt("Density", -1);
        copy = reload(saved, odd);
        // A tag holding only an out-of-range density loads as SMALL, RED and a group of one.
        assertEquals(List.of(DotMatrixDensity.SMALL, DyeColor.RED, 1), List.of(copy.getDensity(), copy.getColour(), copy.getGroupWidth()));
        odd.putString("Line0", "{not json");
        // This loads into saved itself.
        saved.loadWithComponents(odd, level.registryAccess());
        // A line that does not parse as JSON is shown as the raw string.
        assertEquals("{not json", saved.getDisplayLine(0).getString());
        // An index of MAX_LINES gives empty text rather than failing.
        assertEquals("", saved.getDisplayLine(DotMatrixBoardBlockEntity.MAX_LINES).getString());
    }

    @Test
    void usingAPanelOpensItsScreenAndAPresetShows() {
        BlockPos panel = place(ExpansionRegistry.DOT_MATRIX_PANEL_16_ITEM.get(), ground(BlockPos.ZERO), Direction.UP);
        // An empty hand opens the panel's screen on the client.
        use(ItemStack.EMPTY, panel, Direction.UP);
        assertInstanceOf(DotMatrixPanelScreen.class, mc.screen);
        GuiGraphics graphics = new GuiGraphics();
        mc.screen.render(graphics, 0, 0, 0);
        assertTrue(graphics.texts.stream().anyMatch(t -> t.text().equals("Dot-Matrix Panel (16x16)")));
        // The second child must be the fire preset button.
        AbstractWidget fire = (AbstractWidget) mc.screen.children().get(1);
        mc.screen.mouseClicked(fire.getX() + 1, fire.getY() + 1, 0);
        // Choosing a preset closes the screen.
        assertNull(mc.screen);
        DotMatrixPanelBlockEntity be = clientBe(panel, DotMatrixPanelBlockEntity.class);
        assertEquals("fire", be.getPreset());
        assertArrayEquals(DotMatrixSymbols.pattern("fire", 16), be.getBitmap());
        // Each lit pixel is one quad of 4 vertices; BigInteger with signum 1 reads the bitmap as
        // unsigned, so bitCount counts its set bits.
        assertEquals(4 * new BigInteger(1, be.getBitmap()).bitCount(), draw(panel).vertices.size());
    }

    @Test
    void painterSavesABitmapThatThePanelDrawsInItsColour() {
        BlockPos panel = place(ExpansionRegistry.DOT_MATRIX_PANEL_32_ITEM.get(), ground(BlockPos.ZERO), Direction.UP);
        use(ItemStack.EMPTY, panel, Direction.UP);
        click("Custom / Paint");
        click("Clear");
        GuiGraphics graphics = new GuiGraphics();
        mc.screen.render(graphics, 0, 0, 0);
        // The grid is the fill drawn in 0xFF070707, and its corner anchors the cell clicks.
        GuiGraphics.Fill grid = graphics.fills.stream().filter(f -> f.color() == 0xFF070707).findFirst().orElseThrow();
        // Cells lie 5 pixels apart starting 4 in, so cell (31,31) is clicked at x1+159, y1+159;
        // (1,0) is clicked twice, on then off again.
        for (int[] cell : new int[][] { { 0, 0 }, { 31, 31 }, { 1, 0 }, { 1, 0 } })
            mc.screen.mouseClicked(grid.x1() + 4 + cell[0] * 5, grid.y1() + 4 + cell[1] * 5, 0);
        click("Save");
        // Dye and glow ink are used after Save, on the saved panel.
        use(new ItemStack(Items.GREEN_DYE), panel, Direction.UP);
        use(new ItemStack(Items.GLOW_INK_SAC), panel, Direction.UP);
        DotMatrixPanelBlockEntity be = clientBe(panel, DotMatrixPanelBlockEntity.class);
        assertEquals(List.of("custom", true, false, true, true),
                List.of(be.getPreset(), be.pixel(0, 0), be.pixel(1, 0), be.pixel(31, 31), be.isGlowing()));
        List<BufferBuilder.Vertex> quads = draw(panel).vertices;
        // Two lit pixels make 8 vertices.
        assertEquals(8, quads.size());
        // Every vertex carries the opaque form of the green dye colour.
        assertTrue(quads.stream().allMatch(v -> v.color() == (0xFF000000 | DyeColor.GREEN.getTextureDiffuseColor())));
        // The first quad is pixel (0,0) at the low-x edge and the fifth vertex starts pixel
        // (31,31) at the high-x edge.
        assertTrue(quads.get(0).position().x() < 0.1 && quads.get(4).position().x() > 0.9);
        // Glowing draws at full packed light 0xF000F0 instead of the light 0 that draw passes in.
        assertEquals(List.of(0xF000F0), quads.stream().map(BufferBuilder.Vertex::light).distinct().toList());
        use(new ItemStack(Items.INK_SAC), panel, Direction.UP);
        assertEquals(List.of(0), draw(panel).vertices.stream().map(BufferBuilder.Vertex::light).distinct().toList());
        // A power of 1 beside the panel hides every pixel.
        level.setBlockAndUpdate(panel.east(), Blocks.REDSTONE_WIRE.defaultBlockState().setValue(RedStoneWireBlock.POWER, 1));
        assertEquals(0, draw(panel).vertices.size());
    }

    @Test
    void panelRefusesBitmapsOfTheWrongSize() {
        BlockPos panel = place(ExpansionRegistry.DOT_MATRIX_PANEL_16_ITEM.get(), ground(BlockPos.ZERO), Direction.UP);
        DotMatrixPanelBlockEntity be = be(panel, DotMatrixPanelBlockEntity.class);
        byte[] shown = be.getBitmap();
        // 128 bytes is 16 x 16 bits, the size a 16 panel holds.
        PacketDistributor.sendToServer(new DotMatrixPanelConfigPacket(panel, DotMatrixPanelConfigPacket.SET_CUSTOM, "custom", new byte[128]));
        PacketDistributor.sendToServer(new DotMatrixPanelConfigPacket(panel, DotMatrixPanelConfigPacket.SET_PRESET, "nothing", new byte[0]));
        // After both packets the server copy still shows arrow_right.
        assertEquals("arrow_right", be.getPreset());
        // 129 bytes is one too many, and sending it throws.
        assertThrows(RuntimeException.class, () -> PacketDistributor.sendToServer(
                new DotMatrixPanelConfigPacket(panel, DotMatrixPanelConfigPacket.SET_CUSTOM, "custom", new byte[129])));
        CompoundTag tag = new CompoundTag();
        tag.putByteArray("Bitmap", new byte[128]);
        // A tag holding only a 128-byte Bitmap marks the preset custom but leaves the shown bitmap
        // as it was.
        be.loadWithComponents(tag, level.registryAccess());
        assertArrayEquals(shown, be.getBitmap());
        assertEquals("custom", be.getPreset());
    }

    @Test
    void symbolsScaleFrom16AndPackLowBitFirst() {
        for (String id : DotMatrixSymbols.NAMES.keySet()) {
            boolean[] small = DotMatrixSymbols.unpack(DotMatrixSymbols.pattern(id, 16), 256);
            boolean[] large = DotMatrixSymbols.unpack(DotMatrixSymbols.pattern(id, 32), 1024);
            // The 32 version doubles each pixel of the 16 in both axes: large index i is row i/32,
            // column i%32, so for i = 100, row 3 column 4 maps to small index 1*16+2 = 18.
            for (int i = 0; i < 1024; i++) assertEquals(small[(i / 64) * 16 + (i % 32) / 2], large[i], id);
        }
        // An unknown id gives the caution pattern.
        assertArrayEquals(DotMatrixSymbols.pattern("caution", 16), DotMatrixSymbols.pattern("unknown", 16));
        // Index 7+16 is row 1, column 7 of the 16-wide grid.
        assertTrue(DotMatrixSymbols.unpack(DotMatrixSymbols.pattern("arrow_up", 16), 256)[7 + 16]);
        boolean[] pixels = { true, false, false, true, false, false, false, false, false, true };
        // Pixels 0 and 3 are bits 1 and 8 of the first byte, 9; pixel 9 is bit 1 of the second
        // byte, 2.
        assertArrayEquals(new byte[] { 9, 2 }, DotMatrixSymbols.pack(pixels));
        // A count of 10 gives back exactly the 10 flags, ignoring the unused high bits of the
        // second byte.
        assertArrayEquals(pixels, DotMatrixSymbols.unpack(DotMatrixSymbols.pack(pixels), 10));
    }

    /**
     * Boards go on fresh ground at x 0 to count-1, so each sits at y 1 and touches the next along
     * +x.
     */
    private BlockPos[] floorRow(ItemLike item, int count) {
        BlockPos[] row = new BlockPos[count];
        for (int i = 0; i < count; i++) row[i] = place(item, ground(new BlockPos(i, 0, 0)), Direction.UP);
        return row;
    }

    /**
     * The lines go on the second page after an empty first one, and the tests expect boards to
     * show these lines.
     */
    private static ItemStack clip(String... lines) {
        ItemStack clip = new ItemStack(AllItems.CLIPBOARD.get());
        List<ClipboardEntry> page = Arrays.stream(lines).map(l -> new ClipboardEntry(false, Component.literal(l))).toList();
        clip.set(AllDataComponents.CLIPBOARD_CONTENT, new ClipboardContent(List.of(List.of(), page), false, 1));
        return clip;
    }

    /**
     * The name is the text the compass feeds a display link, as Home and Away show in the link
     * test.
     */
    private BlockPos compass(BlockPos at, String name) {
        BlockPos compass = place(ModItems.ANDESITE_COMPASS.get(), ground(at), Direction.UP);
        be(compass, CompassBlockEntity.class).setCoordinateTarget(0, 0, name);
        return compass;
    }

    /**
     * Uses the link item on the target, sneaks to place the link block on top of the source, then
     * ticks 20 times so it sends.
     */
    private DisplayLinkBlockEntity link(BlockPos target, BlockPos source) {
        ItemStack link = new ItemStack(AllItems.DISPLAY_LINK.get());
        use(link, target, Direction.UP);
        mc.options.keyShift.setDown(true);
        use(link, source, Direction.UP);
        // Sneak is released so later uses are plain ones.
        mc.options.keyShift.setDown(false);
        tick(20);
        return be(source.above(), DisplayLinkBlockEntity.class);
    }

    /**
     * Client copy, so assertions see what reached the client.
     */
    private DotMatrixBoardBlockEntity board(BlockPos pos) {
        return clientBe(pos, DotMatrixBoardBlockEntity.class);
    }

    private List<String> lines(BlockPos pos, int count) {
        return java.util.stream.IntStream.range(0, count).mapToObj(i -> board(pos).getDisplayLine(i).getString()).toList();
    }

    /**
     * The copy is built from the block's type and is not in the level, so loading into it leaves
     * the original alone.
     */
    private DotMatrixBoardBlockEntity reload(BlockEntity be, CompoundTag tag) {
        DotMatrixBoardBlockEntity copy = (DotMatrixBoardBlockEntity) be.getType().create(be.getBlockPos(), be.getBlockState());
        copy.loadWithComponents(tag, level.registryAccess());
        return copy;
    }

    /**
     * Renders the client block entity at partial tick 0 with light and overlay 0 into a recording
     * buffer.
     */
    private BufferBuilder draw(BlockPos pos) {
        BlockEntity be = mc.level.getBlockEntity(pos);
        MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
        BlockEntityRenderers.getRenderer(be).render(be, 0, new PoseStack(), buffers, 0, 0);
        return buffers.recorded;
    }

    private List<String> texts(BlockPos pos) {
        return draw(pos).texts.stream().map(BufferBuilder.Text::text).toList();
    }

    /**
     * Dot product with the direction's unit step: how far v lies along d.
     */
    private static float along(Vector3f v, Direction d) {
        return v.x * d.getStepX() + v.y * d.getStepY() + v.z * d.getStepZ();
    }
}
