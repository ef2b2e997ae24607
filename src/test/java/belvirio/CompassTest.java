/*
 * Drives the navigation compass through a running client and server: it places compasses, clicks
 * with items, types into and clicks its screen, ticks the world, and checks the needle, status
 * text, slot contents, saved data, payload limits and optional-mod fallbacks. The helpers wrap the
 * GameTest base: open closes any screen and then uses an empty hand, type focuses an edit box by
 * clicking it and then replaces its text, and status renders the screen and keeps its last two
 * text draws. XAERO is the live Xaero's Minimap waypoint list, which the tests share, so each test
 * that uses it clears it before and after.
 */
package belvirio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.PoseStack;
import com.simibubi.create.AllDataComponents;
import com.simibubi.create.AllItems;
import com.simibubi.create.content.equipment.clipboard.ClipboardContent;
import com.simibubi.create.content.equipment.clipboard.ClipboardEntry;
import com.simibubi.create.content.redstone.displayLink.DisplayLinkBlockEntity;
import com.simibubi.create.foundation.utility.DyeHelper;

import belvirio.client.CompassScreen;
import belvirio.client.XaeroWaypointImporter;
import belvirio.content.ClipboardWaypointReader;
import belvirio.content.CompassBlock;
import belvirio.content.CompassBlockEntity;
import belvirio.content.CompassBlockEntity.TargetMode;
import belvirio.content.CompassMenu;
import belvirio.content.CompassWaypoint;
import belvirio.content.NixieTerminalBlockEntity;
import belvirio.content.SimulatedNavigationBridge;
import belvirio.network.CompassConfigPacket;
import belvirio.network.XaeroClipboardImportPacket;
import belvirio.registry.ModItems;

import dev.ryanhcode.sable.Sable;
import dev.ryanhcode.sable.companion.math.Pose3d;
import dev.ryanhcode.sable.sublevel.SubLevel;
import dev.simulated_team.simulated.content.blocks.nav_table.navigation_target.NavigationTarget;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Optional;
import java.util.Set;
import java.util.stream.IntStream;
import java.util.stream.Stream;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.EditBox;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderers;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.RegistryAccess;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.component.LodestoneTracker;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.network.PacketDistributor;

import org.joml.Quaterniond;
import org.joml.Vector3f;
import org.junit.jupiter.api.Test;

import xaero.hud.minimap.BuiltInHudModules;
import xaero.hud.minimap.BuiltInHudModules.Purpose;
import xaero.hud.minimap.BuiltInHudModules.Waypoint;

class CompassTest extends GameTest {
    /**
     * This is the list of the current minimap session, not a copy, so adding to it here is what
     * the importer sees.
     */
    private static final List<Waypoint> XAERO = BuiltInHudModules.MINIMAP.getCurrentSession().getWaypoints().getWaypoints();

    private BlockPos compass(BlockPos ground, Direction face) {
        return place(ModItems.ANDESITE_COMPASS.get(), ground(ground), face);
    }

    private BlockPos compass() {
        return compass(BlockPos.ZERO, Direction.UP);
    }

    private void use(ItemStack stack, BlockPos pos) {
        use(stack, pos, Direction.UP);
    }

    private CompassBlockEntity at(BlockPos pos) {
        return be(pos, CompassBlockEntity.class);
    }

    private void open(BlockPos pos) {
        mc.setScreen(null);
        use(ItemStack.EMPTY, pos);
    }

    private void type(int field, String text) {
        // The field index is its position among the screen's children, which here is 0 for X, 1
        // for Z and 2 for the name.
        EditBox box = (EditBox) mc.screen.children().get(field);
        // Clicking focuses the box, so the key and char events below reach it rather than another
        // widget.
        mc.screen.mouseClicked(box.getX() + 1, box.getY() + 1, 0);
        while (!box.getValue().isEmpty()) mc.screen.keyPressed(EditBox.KEY_BACKSPACE, 0, 0);
        for (char c : text.toCharArray()) mc.screen.charTyped(c, 0);
    }

    private void slot(int index) {
        Slot slot = mc.player.containerMenu.slots.get(index);
        // Slot positions are relative to the container, so a fixed offset turns them into screen
        // coordinates for the click.
        mc.screen.mouseClicked(231 + slot.x, 83 + slot.y, 0);
    }

    private GuiGraphics render() {
        GuiGraphics graphics = new GuiGraphics();
        mc.screen.render(graphics, 0, 0, 0);
        return graphics;
    }

    private List<String> status() {
        List<GuiGraphics.Text> texts = render().texts;
        // The target line and the coordinate line are the last two texts drawn, so taking the tail
        // of the list skips the labels and number fields above them.
        return texts.subList(texts.size() - 2, texts.size()).stream().map(GuiGraphics.Text::text).toList();
    }

    private String lastMessage() {
        return mc.gui.messages.getLast().getString();
    }

    private int pointer(Level in, BlockPos pos) {
        return in.getBlockState(pos).getValue(CompassBlock.POINTER);
    }

    private static Waypoint waypoint(int x, int z, String name) {
        return new Waypoint(x, z, name, Purpose.NORMAL, false);
    }

    private static ItemStack clipboard(String... lines) {
        ItemStack stack = new ItemStack(AllItems.CLIPBOARD.get());
        List<ClipboardEntry> page = new ArrayList<>();
        for (String line : lines) page.add(new ClipboardEntry(false, Component.literal(line)));
        stack.set(AllDataComponents.CLIPBOARD_CONTENT, ClipboardContent.EMPTY.setPages(List.of(page)));
        return stack;
    }

    private static List<List<String>> pages(ItemStack clipboard) {
        return clipboard.get(AllDataComponents.CLIPBOARD_CONTENT).pages().stream()
                .map(page -> page.stream().map(entry -> entry.text.getString()).toList()).toList();
    }

    private static ItemStack lodestoneCompass(ResourceKey<Level> dimension) {
        ItemStack stack = new ItemStack(Items.COMPASS);
        // Points at (100, 0, 5) in the given dimension, so the test can tell the lodestone target
        // apart from spawn and from the death location.
        stack.set(DataComponents.LODESTONE_TRACKER, new LodestoneTracker(Optional.of(GlobalPos.of(dimension, new BlockPos(100, 0, 5))), true));
        return stack;
    }

    /** Fresh copies of the types, loaded where Xaero's Minimap, Sable and Simulated are not installed; the first is returned. */
    private static Class<?> withoutOptionalMods(Class<?>... types) throws ClassNotFoundException {
        ClassLoader parent = CompassTest.class.getClassLoader();
        // The loader is parent-first for everything except the listed types. Classes from the
        // three optional packages throw, so the copies fail to link against them, just as they
        // would without those mods installed.
        return new ClassLoader(parent) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                if (name.startsWith("xaero.") || name.startsWith("dev.ryanhcode.") || name.startsWith("dev.simulated_team."))
                    throw new ClassNotFoundException(name);
                // The prefix match also catches nested and anonymous classes of each type, so they
                // are redefined with it and see the same missing packages.
                if (Stream.of(types).noneMatch(t -> name.startsWith(t.getName()))) return super.loadClass(name, resolve);
                Class<?> loaded = findLoadedClass(name);
                // A class must not be defined twice in one loader, so a second request returns the
                // copy made the first time.
                if (loaded != null) return loaded;
                try {
                    // The bytecode comes from the parent's class files, so the copy has the same
                    // code as the original but is a distinct class.
                    byte[] bytes = parent.getResourceAsStream(name.replace('.', '/') + ".class").readAllBytes();
                    return defineClass(name, bytes, 0, bytes.length);
                } catch (IOException e) {
                    throw new ClassNotFoundException(name);
                }
            }
        }.loadClass(types[0].getName());
    }

    @Test
    void usingTheCompassOpensItsScreen() {
        BlockPos pos = compass();
        // Spawn (30, 40) from the compass gives Dist sqrt(900 + 1600) = 50, the figure the status
        // line checks.
        level.setDefaultSpawnPos(new BlockPos(30, 0, 40), 0);
        use(new ItemStack(Items.COMPASS), pos);
        // Inventory index 9 is the first main-inventory slot, so the stick is drawn in the player
        // grid below the compass slot.
        mc.player.getInventory().setItem(9, new ItemStack(Items.STICK));
        open(pos);
        tick(10);
        assertEquals(pos, assertInstanceOf(CompassScreen.class, mc.screen).getMenu().blockPos);
        assertInstanceOf(CompassMenu.class, player.containerMenu);
        GuiGraphics graphics = render();
        assertEquals(List.of("0", "0", ""), graphics.texts.subList(0, 3).stream().map(GuiGraphics.Text::text).toList());
        assertTrue(graphics.texts.stream().anyMatch(t -> t.text().equals("Navigation Compass")));
        // With no movement the ETA cannot be worked out, so it reads N/A.
        assertEquals(List.of("Target: World Spawn", "X 30  Z 40  Dist 50  ETA N/A"), status());
        assertEquals(List.of(List.of(Items.COMPASS, 240, 110), List.of(Items.STICK, 240, 201)),
                graphics.items.stream().map(i -> List.of(i.stack().getItem(), i.x(), i.y())).toList());
    }

    @Test
    void spawnModePointsTheNeedleAtSpawn() {
        BlockPos pos = compass();
        level.setDefaultSpawnPos(new BlockPos(-50, 0, 0), 0);
        tick(1);
        // The needle counts sixteen steps clockwise from 0; spawn at -X reads 12.
        assertEquals(12, pointer(level, pos));
        open(pos);
        type(0, "100");
        click("Set X/Z");
        tick(1);
        // Only the X box was filled, so the empty Z reads 0 and the target lies at +X, step 4.
        assertEquals(4, pointer(level, pos));
        click("Spawn");
        tick(1);
        assertEquals(12, pointer(level, pos));
    }

    @Test
    void setXZTakesIntegersAndAName() {
        BlockPos pos = compass();
        open(pos);
        // A lone minus and an empty box both fall back to 0, and an empty name shows as X 0, Z 0.
        type(0, "-");
        type(1, "");
        click("Set X/Z");
        tick(10);
        assertEquals(List.of("Target: X 0, Z 0", "X 0  Z 0  Dist 0  ETA N/A"), status());
        // Non-digits are dropped, so 12a3 reads 123. The distance is sqrt(123² + 40²), about
        // 129.3, giving 129, and the bearing of about 72 degrees divided by 22.5 rounds down to
        // step 3.
        type(0, "12a3");
        type(1, "-40");
        type(2, "Home");
        click("Set X/Z");
        tick(10);
        assertEquals(List.of("Target: Home", "X 123  Z -40  Dist 129  ETA N/A"), status());
        assertEquals(3, pointer(level, pos));
        // The name box still holds Home, so the label stays while the coordinates reset.
        type(0, "0");
        type(1, "0");
        click("Set X/Z");
        tick(10);
        assertEquals(List.of("Target: Home", "X 0  Z 0  Dist 0  ETA N/A"), status());
    }

    @Test
    void navigationItemsGoIntoTheSlot() {
        BlockPos pos = compass();
        CompassBlockEntity compass = at(pos);
        use(new ItemStack(Items.COMPASS), pos);
        // Using a second navigation item swaps it in and hands the plain compass back to the
        // player's inventory.
        use(new ItemStack(Items.RECOVERY_COMPASS), pos);
        assertTrue(compass.targetInventory().getItem(0).is(Items.RECOVERY_COMPASS));
        assertTrue(IntStream.range(0, 36).anyMatch(i -> mc.player.getInventory().getItem(i).is(Items.COMPASS)));
        mc.player.getInventory().setItem(9, new ItemStack(Items.STICK));
        mc.player.getInventory().setItem(10, new ItemStack(Items.FILLED_MAP));
        open(pos);
        click("Spawn");
        slot(1);
        // Menu slot 1 holds the stick, and placing it into slot 0 is refused, so it stays on the
        // cursor.
        slot(0);
        assertTrue(mc.player.containerMenu.getCarried().is(Items.STICK));
        slot(1);
        slot(2);
        // The map, picked up from menu slot 2, goes in and swaps out the recovery compass onto the
        // cursor.
        slot(0);
        assertTrue(compass.targetInventory().getItem(0).is(Items.FILLED_MAP));
        assertTrue(mc.player.containerMenu.getCarried().is(Items.RECOVERY_COMPASS));
        // Putting an item in the slot leaves the mode at SPAWN. Only the Use Item button changes
        // it to ITEM.
        assertEquals(TargetMode.SPAWN, compass.getMode());
        click("Use Item");
        assertEquals(TargetMode.ITEM, compass.getMode());
    }

    @Test
    void clipboardWaypointsAreSteppedThrough() {
        BlockPos pos = compass();
        open(pos);
        click("Clip");
        assertEquals("No waypoints on clipboards near the compass", lastMessage());
        use(clipboard("Base x: 10 z: -20", "Farm | 100 | 200"), ground(new BlockPos(2, 0, 0)));
        use(clipboard("Near | 1 | 1"), ground(new BlockPos(1, 0, 1)));
        open(pos);
        List<String> targets = new ArrayList<>();
        // The waypoints run nearest clipboard first: Near, then Base and Farm. Clip picks Near, >
        // moves to Base, < goes back to Near, and a second < wraps to the last one, Farm.
        for (String button : List.of("Clip", ">", "<", "<")) {
            click(button);
            tick(10);
            targets.add(status().get(0));
        }
        assertEquals(List.of("Target: Near", "Target: Base", "Target: Near", "Target: Farm"), targets);
    }

    @Test
    void importCopiesXaeroWaypointsOntoTheClipboard() {
        XAERO.clear();
        BlockPos pos = compass();
        // Using the clipboard on the compass puts it in the target slot, which Import writes into.
        use(clipboard(), pos);
        open(pos);
        tick(1);
        click("Import");
        assertEquals("Xaero's Minimap has no waypoints in its current set", lastMessage());
        XAERO.add(waypoint(1, 2, "Base"));
        click("Import");
        XAERO.clear();
        assertEquals("Imported 1 waypoints onto the clipboard", lastMessage());
        // One waypoint becomes one line of the form name | x | z on a single page.
        assertEquals(List.of(List.of("Base | 1 | 2")), pages(at(pos).targetInventory().getItem(0)));
    }

    @Test
    void aDisplayLinkReadsTheCompass() {
        BlockPos pos = compass();
        level.setDefaultSpawnPos(new BlockPos(0, 0, -50), 0);
        BlockPos terminal = place(ModItems.NIXIE_TERMINAL.get(), ground(new BlockPos(3, 0, 0)), Direction.UP);
        ItemStack link = new ItemStack(AllItems.DISPLAY_LINK.get());
        use(link, terminal);
        mc.options.keyShift.setDown(true);
        // Shift-using on the compass's east face places the link at pos.east(), which is the block
        // entity read below.
        use(link, pos, Direction.EAST);
        mc.options.keyShift.setDown(false);
        List<String> shown = new ArrayList<>();
        for (int field = 0; field < 5; field++) {
            // Selections 0 to 4 show the target name, X, Z, distance and ETA in turn on the
            // terminal's first line.
            be(pos.east(), DisplayLinkBlockEntity.class).getSourceConfig().putInt("CompassNavigationSelection", field);
            tick(20);
            shown.add(be(terminal, NixieTerminalBlockEntity.class).getLine(0));
        }
        assertEquals(List.of("World Spawn", "0", "-50", "50", "N/A"), shown);
    }

    @Test
    void theRendererDrawsTheNeedleAndTheCompassTakesDyeAndGlow() {
        BlockPos floor = compass(), ceiling = compass(new BlockPos(0, 5, 0), Direction.DOWN);
        level.setDefaultSpawnPos(new BlockPos(50, 0, -50), 0);
        for (BlockPos pos : List.of(floor, ceiling)) {
            MultiBufferSource.BufferSource buffers = new MultiBufferSource.BufferSource();
            CompassBlockEntity be = clientBe(pos, CompassBlockEntity.class);
            BlockEntityRenderers.getRenderer(be).render(be, 0, new PoseStack(), buffers, 0, 0);
            List<BufferBuilder.Vertex> vertices = buffers.recorded.vertices;
            assertEquals(List.of(0xFFFF3B30, 0xFFE7E2D3), vertices.stream().map(BufferBuilder.Vertex::color).distinct().toList());
            // The third vertex has the same x and z on both compasses, while its height is
            // mirrored: 0.266 on the floor and 1 - 0.266 = 0.734 on the ceiling.
            assertTrue(vertices.get(2).position().equals(new Vector3f(0.7336F, pos == floor ? 0.266F : 0.734F, 0.2528F), 1e-4F));
        }
        use(new ItemStack(Items.BLUE_DYE), floor);
        // The tint for blue matches the first colour of the dye pair from Create's DyeHelper.
        assertEquals((int) DyeHelper.getDyeColors(DyeColor.BLUE).getFirst(), mc.getBlockColors().getColor(mc.level.getBlockState(floor), mc.level, floor, 0));
        use(new ItemStack(Items.GLOW_INK_SAC), floor);
        // A glow ink sac raises the light emission to 15, and an ink sac sets it back to 12.
        assertEquals(15, mc.level.getBlockState(floor).getLightEmission());
        use(new ItemStack(Items.INK_SAC), floor);
        assertEquals(12, mc.level.getBlockState(floor).getLightEmission());
    }

    @Test
    void aboardASubLevelTheCompassMeasuresInTheShipsFrame() {
        BlockPos pos = compass();
        CompassBlockEntity compass = at(pos);
        level.setDefaultSpawnPos(new BlockPos(0, 0, -100), 0);
        Quaterniond quarterTurn = new Quaterniond().rotateY(Math.PI / 2);
        // The ship holds the compass block and is turned a quarter about Y, so bearings are
        // measured in the ship's frame.
        SubLevel ship = Sable.HELPER.createSubLevel(level, List.of(pos), new Pose3d(new Vec3(0, 0, 50), quarterTurn));
        try {
            tick(1);
            // Spawn lies north of the compass in the world, but the compass reads step 4 because
            // its frame is turned a quarter.
            assertEquals(4, pointer(level, pos));
            // The ship moves one block each tick, 20 blocks a second, so 120 blocks left gives an
            // ETA of 6 seconds, shown as 00:06.
            for (int z = 49; z > 20; z--) {
                ship.setPose(new Pose3d(new Vec3(0, 0, z), quarterTurn));
                tick(1);
            }
            assertEquals(List.of("120", "00:06"), List.of(compass.getDistanceText(), compass.getEtaText()));
            tick(20);
            // Once the ship has stood still for 20 ticks, the speed is zero and the ETA reads N/A.
            assertEquals("N/A", compass.getEtaText());
            ItemStack chart = new ItemStack(NavigationTarget.NAVIGATION_CHART);
            chart.set(NavigationTarget.TARGET, new BlockPos(200, 0, 0));
            use(chart, pos);
            tick(1);
            // A navigation chart gives a live target at (200, 0), which the compass reads as step
            // 8 in the ship's frame.
            assertEquals(List.of(true, 200, 0, 8), List.of(compass.hasLiveTarget(), compass.getLiveX(), compass.getLiveZ(), pointer(level, pos)));
        } finally {
            Sable.HELPER.removeSubLevel(ship);
        }
    }

    @Test
    void theNeedleTakesSixteenStepsMirroredOnTheCeilingAndWandersWithoutASpawn() {
        BlockPos floor = compass(), ceiling = compass(new BlockPos(0, 5, 0), Direction.DOWN);
        List<List<Integer>> steps = new ArrayList<>();
        for (BlockPos spawn : List.of(new BlockPos(100, 0, 0), new BlockPos(-100, 0, 0), new BlockPos(0, 0, 100),
                new BlockPos(100, 0, -100), BlockPos.ZERO)) {
            level.setDefaultSpawnPos(spawn, 0);
            tick(1);
            steps.add(List.of(pointer(level, floor), pointer(level, ceiling)));
        }
        // On the floor +X reads 4, -X 12, +Z 8 and (100, -100) 2. The ceiling mirrors north and
        // south, so +Z reads 0 and (100, -100) reads 6. A spawn on the compass's own spot reads 0
        // on the floor and 8 on the ceiling.
        assertEquals(List.of(List.of(4, 4), List.of(12, 12), List.of(8, 0), List.of(2, 6), List.of(0, 8)), steps);
        ServerLevel nether = mc.getSingleplayerServer().getLevel(Level.NETHER);
        // The nether has no world spawn for the compass to point at, so the needle there moves to
        // more than three different steps over ten ticks.
        nether.setBlockAndUpdate(floor, level.getBlockState(floor));
        Set<Integer> wandering = new HashSet<>();
        for (int i = 0; i < 10; i++) {
            tick(1);
            wandering.add(pointer(nether, floor));
        }
        assertTrue(wandering.size() > 3);
    }

    @Test
    void navigationItemsResolveOnlyInTheirOwnDimension() {
        BlockPos pos = compass();
        CompassBlockEntity compass = at(pos);
        level.setDefaultSpawnPos(new BlockPos(0, 0, -100), 0);
        ItemStack here = new ItemStack(Items.RECOVERY_COMPASS), there = new ItemStack(Items.RECOVERY_COMPASS);
        List<String> targets = new ArrayList<>();
        for (ItemStack stack : List.of(new ItemStack(Items.COMPASS), lodestoneCompass(Level.OVERWORLD),
                lodestoneCompass(Level.NETHER), here, there, new ItemStack(Items.FILLED_MAP))) {
            // Only the second recovery compass, there, sees a death location in the nether, which
            // the compass does not follow from the overworld.
            player.setLastDeathLocation(Optional.of(GlobalPos.of(stack == there ? Level.NETHER : Level.OVERWORLD, new BlockPos(7, 0, 8))));
            use(stack, pos);
            tick(1);
            targets.add(compass.hasLiveTarget() ? compass.getLiveX() + "," + compass.getLiveZ() : "-");
        }
        // A plain compass points at spawn and an overworld lodestone at (100, 5). A nether
        // lodestone, a nether death point and a map with no data give no live target.
        assertEquals(List.of("0,-100", "100,5", "-", "7,8", "-", "-"), targets);
    }

    @Test
    void clipboardLinesParseInThreeFormsNearestClipboardFirst() {
        BlockPos pos = compass();
        // Accepted forms include name x: X z: Z, X=5, Z=-6, name | x | z with stray dashes and
        // colons trimmed, name: x, z, x, z - name, and x;y. A number outside the int range, plain
        // words and blank lines give no waypoint.
        use(clipboard("Base x: 10 z: -20", "X=5, Z=-6", "Farm | 100 | 200", "- Spot : | 1 | 2", "Mine: -3, 4", "7, 8 - Lake",
                "9;10", "Big | 99999999999 | 1", "hello", ""), ground(new BlockPos(2, 0, 0)));
        use(clipboard("Near | 1 | 1"), ground(new BlockPos(0, 0, 1)));
        // The clipboard at distance 3 does not appear in the result, so it lies outside the search
        // around the compass.
        use(clipboard("Far | 3 | 3"), ground(new BlockPos(3, 0, 0)));
        assertEquals(List.of(new CompassWaypoint("Near", 1, 1), new CompassWaypoint("Base", 10, -20), new CompassWaypoint("", 5, -6),
                new CompassWaypoint("Farm", 100, 200), new CompassWaypoint("Spot", 1, 2), new CompassWaypoint("Mine", -3, 4),
                new CompassWaypoint("Lake", 7, 8), new CompassWaypoint("", 9, 10)), ClipboardWaypointReader.findNearby(level, pos));
    }

    @Test
    void xaeroWaypointsAreFilteredAndImportedTwelveAPageUpTo256() {
        XAERO.clear();
        XAERO.addAll(List.of(waypoint(1, 2, "A|B"), waypoint(3, 4, " "),
                new Waypoint(5, 6, "Tmp", Purpose.NORMAL, true), new Waypoint(7, 8, "Died", Purpose.DEATH, false),
                waypoint(9, 10, "N".repeat(90))));
        assertEquals(List.of("A/B | 1 | 2", "Waypoint 2 | 3 | 4", "N".repeat(80) + " | 9 | 10"), XaeroWaypointImporter.collectCurrentWaypointSet());
        for (int i = 0; i < 300; i++) XAERO.add(waypoint(i, 0, "W" + i));
        assertEquals(256, XaeroWaypointImporter.collectCurrentWaypointSet().size());
        XAERO.clear();

        BlockPos pos = compass();
        CompassBlockEntity compass = at(pos);
        // With no clipboard in the slot nothing is written, and 0 is returned.
        assertEquals(0, compass.importXaeroWaypoints(List.of("A | 1 | 2")));
        use(clipboard("Old"), pos);
        List<String> raw = new ArrayList<>(List.of("A|B | 1 | 2", "junk", "M".repeat(100) + " | 3 | 4"));
        for (int i = 0; i < 300; i++) raw.add("W" + i + " | " + i + " | 0");
        // The 300 W lines plus the two good lines are capped at 256, and junk is skipped.
        assertEquals(256, compass.importXaeroWaypoints(raw));
        List<List<String>> pages = pages(compass.targetInventory().getItem(0));
        // Twelve lines a page gives 21 full pages of 252 lines, and the last 4 lines make a 22nd
        // page.
        assertEquals(List.of(22, 4), List.of(pages.size(), pages.get(21).size()));
        // Import replaces the clipboard's old page, so the first line is the first imported
        // waypoint.
        assertEquals(List.of("A/B | 1 | 2", "M".repeat(80) + " | 3 | 4", "W0 | 0 | 0"), pages.get(0).subList(0, 3));
        PacketDistributor.sendToServer(new XaeroClipboardImportPacket(pos, List.of("junk")));
        assertEquals("No waypoints could be imported onto the clipboard", lastMessage());
        // An import where no line parses leaves the clipboard as it was.
        assertEquals(22, pages(compass.targetInventory().getItem(0)).size());
    }

    @Test
    void theCompassSavesAndLoadsAndFormatsItsEta() {
        BlockPos pos = compass(), copy = compass(new BlockPos(4, 0, 0), Direction.UP);
        CompassBlockEntity compass = at(pos), loaded = at(copy);
        use(new ItemStack(Items.RED_DYE), pos);
        compass.setCoordinateTarget(5, -6, "Home");
        use(clipboard("Old"), pos);
        CompoundTag tag = compass.saveWithoutMetadata(RegistryAccess.EMPTY);
        loaded.loadWithComponents(tag, RegistryAccess.EMPTY);
        // Using the clipboard set the mode to ITEM, and the manual target, name and dye come back
        // unchanged after the save and load.
        assertEquals(List.of(TargetMode.ITEM, 5, -6, "Home", DyeColor.RED, List.of(List.of("Old"))), List.of(loaded.getMode(),
                loaded.getManualX(), loaded.getManualZ(), loaded.getManualName(), loaded.getDyeColor(), pages(loaded.targetInventory().getItem(0))));
        // An unknown mode name loads as SPAWN.
        tag.putString("TargetMode", "COMPASS");
        List<String> etas = new ArrayList<>();
        // 3725 seconds is 1 hour, 2 minutes and 5 seconds, shown as 01:02:05. 125 seconds drops
        // the hours and shows 02:05, and a negative value shows N/A.
        for (double seconds : new double[] { 3725, 125, -1 }) {
            tag.putDouble("EtaSeconds", seconds);
            loaded.loadWithComponents(tag, RegistryAccess.EMPTY);
            etas.add(loaded.getEtaText());
        }
        assertEquals(TargetMode.SPAWN, loaded.getMode());
        assertEquals(List.of("01:02:05", "02:05", "N/A"), etas);
    }

    @Test
    void payloadsKeepTheirLimitsAndTheServerIgnoresFarPlayers() {
        RegistryFriendlyByteBuf buffer = new RegistryFriendlyByteBuf(RegistryAccess.EMPTY);
        List<String> many = IntStream.range(0, 300).mapToObj(i -> "W | " + i + " | 0").toList();
        XaeroClipboardImportPacket.STREAM_CODEC.encode(buffer, new XaeroClipboardImportPacket(BlockPos.ZERO, many));
        // Encoding keeps only the first 256 lines.
        assertEquals(many.subList(0, 256), XaeroClipboardImportPacket.STREAM_CODEC.decode(buffer).lines());
        buffer.writeBlockPos(BlockPos.ZERO);
        // A hand-written count of 257 must be rejected on decode.
        buffer.writeVarInt(257);
        assertThrows(IllegalArgumentException.class, () -> XaeroClipboardImportPacket.STREAM_CODEC.decode(buffer));
        // A name of 129 characters is too long to encode.
        assertThrows(IllegalArgumentException.class, () -> CompassConfigPacket.STREAM_CODEC.encode(buffer,
                new CompassConfigPacket(BlockPos.ZERO, CompassConfigPacket.SET_COORDINATE, 0, 0, "n".repeat(129))));

        BlockPos pos = compass();
        open(pos);
        type(0, "5");
        // With the player moved away, the server drops the request, so the mode stays SPAWN.
        mc.player.setPos(9, 1, 0);
        click("Set X/Z");
        assertEquals(TargetMode.SPAWN, at(pos).getMode());
    }

    @Test
    void withoutTheOptionalModsTheBridgesFallBack() throws Exception {
        BlockPos pos = compass();
        use(clipboard(), pos);
        open(pos);
        // The screen is rebuilt from classes that cannot see Xaero's Minimap, using the open menu,
        // inventory and title.
        Screen screen = (Screen) withoutOptionalMods(CompassScreen.class, XaeroWaypointImporter.class).getConstructors()[0]
                .newInstance(((CompassScreen) mc.screen).getMenu(), mc.player.getInventory(), mc.screen.getTitle());
        mc.screen = screen;
        screen.init(mc, Minecraft.WINDOW_WIDTH, Minecraft.WINDOW_HEIGHT);
        click("Use Item");
        assertEquals("Xaero's Minimap is not installed", lastMessage());
        tick(1);
        AbstractWidget button = (AbstractWidget) screen.children().get(7);
        // Child 7 is the Import button, which turns inactive once a tick has run without the
        // minimap.
        assertEquals(List.of("Import", false), List.of(button.getMessage().getString(), button.active));

        Class<?> bridge = withoutOptionalMods(SimulatedNavigationBridge.class);
        SubLevel ship = Sable.HELPER.createSubLevel(level, List.of(pos), new Pose3d(new Vec3(0, 0, 50), new Quaterniond().rotateY(1)));
        ItemStack chart = new ItemStack(NavigationTarget.NAVIGATION_CHART);
        // Without Sable and Simulated, the chart is not a navigation item, projectSelf returns the
        // block centre and the orientation is the identity, even though the block sits on a turned
        // ship.
        assertEquals(List.of(false, Vec3.atCenterOf(pos), new Quaterniond()), List.of(bridge.getMethod("isNavigationItem", ItemStack.class).invoke(null, chart),
                bridge.getMethod("projectSelf", BlockEntity.class).invoke(null, at(pos)), bridge.getMethod("shipOrientation", BlockEntity.class).invoke(null, at(pos))));
        Sable.HELPER.removeSubLevel(ship);
    }
}
