/*
 * Checks the neutral switch, which splits one input around a neutral value: High carries the input
 * above neutral, Low the amount below it, Passthrough the input itself, so input 12 with neutral 7
 * gives High 5, Low 0, Passthrough 12. Switches sit on fresh ground, fed by wires or an analog
 * lever on the input side, and are read back through block state flags, redstone signals or
 * compact nixie tubes. Neutral starts at 7, is set through the value box, is clamped to 0 to 15
 * and survives save and load.
 */
package belvirio;

import static belvirio.content.NeutralSwitchBlock.*;
import static org.junit.jupiter.api.Assertions.*;

import belvirio.content.BelviRioBlockEntity;
import belvirio.content.NeutralSwitchBlockEntity;
import belvirio.registry.ExpansionRegistry;
import belvirio.registry.ModItems;

import com.simibubi.create.AllBlocks;
import com.simibubi.create.content.redstone.nixieTube.NixieTubeBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.ValueSettingsBehaviour.ValueSettings;

import java.util.List;
import java.util.stream.Stream;

import net.createmod.ponder.api.element.TextElementBuilder;
import net.createmod.ponder.api.scene.SceneBuilder;
import net.createmod.ponder.foundation.PonderIndex;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RedStoneWireBlock;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.junit.jupiter.api.Test;

class NeutralSwitchTest extends GameTest {
    /**
     * With the default facing of NORTH the switch faces SOUTH, the case the signals helper
     * describes.
     */
    private BlockPos put(BlockPos below) {
        return place(ExpansionRegistry.NEUTRAL_SWITCH_ITEM.get(), ground(below), Direction.UP);
    }

    private NeutralSwitchBlockEntity sw(BlockPos pos) {
        return be(pos, NeutralSwitchBlockEntity.class);
    }

    /**
     * Sets neutral as the player would through the value box, on row 0.
     */
    private void neutral(BlockPos pos, int value) {
        sw(pos).neutralValue.setValueSettings(player, new ValueSettings(0, value), false);
    }

    private void wire(BlockPos pos, int power) {
        level.setBlockAndUpdate(pos, Blocks.REDSTONE_WIRE.defaultBlockState().setValue(RedStoneWireBlock.POWER, power));
    }

    /**
     * Flags in the order neutral, input active, High active, Low active.
     */
    private static List<Object> flags(Level level, BlockPos pos) {
        BlockState s = level.getBlockState(pos);
        return List.of(s.getValue(NEUTRAL), s.getValue(INPUT_ACTIVE), s.getValue(HIGH_ACTIVE), s.getValue(LOW_ACTIVE));
    }

    /** High, Low, Passthrough and input-side signals of a switch facing SOUTH. */
    private List<Integer> signals(BlockPos pos) {
        return Stream.of(Direction.NORTH, Direction.SOUTH, Direction.EAST, Direction.WEST).map(d -> level.getSignal(pos, d)).toList();
    }

    @Test
    void aLeverIsSplitAroundTheNeutralSetOnTheValueBox() {
        // The lever sits east, the input side of a switch facing SOUTH; tubes south, north and
        // west show High, Low and Passthrough.
        BlockPos s = put(BlockPos.ZERO), lever = s.east();
        level.setBlockAndUpdate(lever, AllBlocks.ANALOG_LEVER.get().defaultBlockState());
        List<BlockPos> tubes = Stream.of(s.south(), s.north(), s.west())
                .map(p -> place(ModItems.COMPACT_NIXIE_4.get(), ground(p.below()), Direction.UP)).toList();
        tick(1);
        // Twelve clicks raise the analog lever to 12.
        for (int i = 0; i < 12; i++) use(ItemStack.EMPTY, lever, Direction.UP);
        // Input 12 over neutral 7: High 12-7 = 5, Low 0, Passthrough 12.
        assertEquals(List.of("05", "00", "12"), shown(tubes));
        assertEquals(List.of(7, true, true, false), flags(mc.level, s));

        // The value box is a quarter block below the switch's centre, viewed from 1.2 above and
        // 0.4 south.
        Vec3 box = Vec3.atCenterOf(s).add(0, -.25, 0), eye = box.add(0, 1.2, .4);
        mc.player.setPos(eye.x, eye.y - mc.player.getEyeHeight(), eye.z);
        mc.player.lookAt(box);
        mc.pick();
        assertTrue(sw(s).neutralValue.testHit(mc.hitResult.getLocation()));
        // Neutral 14 above input 12 turns High off and puts the difference, 2, on Low.
        neutral(s, 14);
        assertEquals(List.of("00", "02", "12"), shown(tubes));
        assertEquals(List.of(14, true, false, true), flags(mc.level, s));

        mc.options.keyShift.setDown(true);
        // A sneaking use lowers the lever one step to 11, so Low becomes 14-11 = 3.
        use(ItemStack.EMPTY, lever, Direction.UP);
        mc.options.keyShift.setDown(false);
        assertEquals(List.of("00", "03", "11"), shown(tubes));
    }

    private List<String> shown(List<BlockPos> tubes) {
        // Characters 2 and 3 are the two digits each tube shows.
        return tubes.stream().map(p -> clientBe(p, BelviRioBlockEntity.class))
                .map(t -> t.getDisplayedCharacter(2) + t.getDisplayedCharacter(3)).toList();
    }

    @Test
    void ponderSceneRunsThroughItsTextsToNeutral15Input7() {
        String id = "belvirio:neutral_switch/operation";
        assertEquals(List.of(id), PonderIndex.storyBoardIds(BuiltInRegistries.ITEM.getKey(ExpansionRegistry.NEUTRAL_SWITCH_ITEM.get())));
        SceneBuilder scene = PonderIndex.runStoryBoard(id);
        Level l = scene.level();
        List<String> texts = scene.texts().stream().map(TextElementBuilder::text).toList();
        assertEquals(9, texts.size());
        assertEquals(List.of("High", "Low", "Passthrough"), texts.subList(1, 4));
        assertTrue(texts.get(8).startsWith("Use Neutral to choose"));
        // The scene ends at neutral 15, input 7: the east and west wires carry 7, north 0 for
        // High, south 15-7 = 8 for Low, and the tubes match.
        assertEquals(List.of(15, true, false, true), flags(l, new BlockPos(2, 1, 2)));
        assertEquals(List.of(7, 0, 8, 7), Stream.of(new BlockPos(1, 1, 2), new BlockPos(2, 1, 1), new BlockPos(2, 1, 3),
                new BlockPos(3, 1, 2)).map(p -> l.getBlockState(p).getValue(RedStoneWireBlock.POWER)).toList());
        assertEquals(List.of("00", "08", "07"), Stream.of(new BlockPos(2, 1, 0), new BlockPos(2, 1, 4), new BlockPos(4, 1, 2))
                .map(p -> ((NixieTubeBlockEntity) l.getBlockEntity(p)).getDisplayedStrings())
                .map(c -> c.getFirst() + c.getSecond()).toList());
    }

    @Test
    void atNeutralBothSplitsAreOffAndNoInputLeavesOnlyLow() {
        BlockPos s = put(BlockPos.ZERO);
        wire(s.east(), 7);
        // Input equal to neutral leaves High and Low off and only Passthrough at 7.
        assertEquals(List.of(0, 0, 7, 0), signals(s));
        assertEquals(List.of(7, true, false, false), flags(level, s));
        wire(s.east(), 0);
        // With no input, Low carries the whole neutral, 7, and the input flag is off.
        assertEquals(List.of(0, 7, 0, 0), signals(s));
        assertEquals(List.of(7, false, false, true), flags(level, s));
    }

    @Test
    void eachFacingReadsItsCounterClockwiseSideAndSendsHighTowardThePlayer() {
        for (Direction look : Direction.Plane.HORIZONTAL) {
            facing = look;
            // get2DDataValue spaces the four switches 4 blocks apart along x.
            BlockPos s = put(new BlockPos(look.get2DDataValue() * 4, 0, 0));
            Direction f = look.getOpposite();
            assertEquals(f, level.getBlockState(s).getValue(FACING));
            // Only the counterclockwise side gets 12 and the rest 3, so reading 12 shows the
            // switch takes input from that side alone.
            for (Direction d : Direction.Plane.HORIZONTAL) wire(s.relative(d), d == f.getCounterClockWise() ? 12 : 3);
            assertEquals(12, sw(s).getInputSignal());
            // High toward the player is 12-7 = 5.
            assertEquals(5, level.getSignal(s, look));
        }
    }

    /**
     * Replacing the block gives a fresh block entity; after loading and one tick it returns
     * neutral, then North (High) and South (Low), with 9 still on the east wire.
     */
    private List<Integer> reload(BlockPos s, CompoundTag tag) {
        BlockState state = level.getBlockState(s);
        level.removeBlock(s, false);
        level.setBlockAndUpdate(s, state);
        sw(s).loadWithComponents(tag, level.registryAccess());
        tick(1);
        return List.of(level.getBlockState(s).getValue(NEUTRAL), level.getSignal(s, Direction.NORTH), level.getSignal(s, Direction.SOUTH));
    }

    @Test
    void neutralIsClampedOnTheValueBoxAndKeptThroughSaveAndLoad() {
        BlockPos s = put(BlockPos.ZERO);
        wire(s.east(), 9);
        // 20 is clamped to 15 when set.
        neutral(s, 20);
        // 15 survives save and load, so Low is 15-9 = 6.
        assertEquals(List.of(15, 0, 6), reload(s, sw(s).saveWithoutMetadata(level.registryAccess())));
        CompoundTag low = new CompoundTag();
        low.putInt("Neutral", -5);
        // -5 loads as 0, so High carries all 9.
        assertEquals(List.of(0, 9, 0), reload(s, low));
        // An empty tag gives the default 7: High 9-7 = 2.
        assertEquals(List.of(7, 2, 0), reload(s, new CompoundTag()));
    }
}
