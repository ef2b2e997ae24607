/*
 * Builds a scripted Ponder scene on a 5x5 plate where an analog lever feeds a neutral switch whose
 * High, Low and Passthrough outputs run through redstone wire to nixie tubes. The operation method
 * lays out the blocks with place, then alternates text overlays with setNeutral and sweep calls.
 * Each sweep steps the lever through drive, which writes the lever's NBT, reads its state back and
 * copies the switch's computed outputs into wire power and tube displays.
 */
package belvirio.ponder;

import com.simibubi.create.content.redstone.analogLever.AnalogLeverBlockEntity;
import com.simibubi.create.content.redstone.nixieTube.NixieTubeBlockEntity;

import belvirio.content.NeutralSwitchBlock;
import belvirio.content.NeutralSwitchBlockEntity;
import belvirio.registry.ExpansionRegistry;

import java.util.Optional;

import net.createmod.ponder.api.PonderPalette;
import net.createmod.ponder.api.element.TextElementBuilder;
import net.createmod.ponder.api.scene.SceneBuilder;
import net.createmod.ponder.api.scene.SceneBuildingUtil;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraft.world.phys.Vec3;

public final class NeutralSwitchPonderScene {
    /**
     * SWITCH sits at the plate centre with four neighbours two blocks away: the lever to the west
     * (lower x), High to the north (lower z), Low to the south and Passthrough to the east, each
     * joined to the switch by one wire block.
     */
    private static final BlockPos SWITCH = new BlockPos(2, 1, 2);

    private static final BlockPos LEVER = new BlockPos(0, 1, 2);
    private static final BlockPos INPUT_WIRE = new BlockPos(1, 1, 2);

    private static final BlockPos HIGH = new BlockPos(2, 1, 0);
    private static final BlockPos HIGH_WIRE = new BlockPos(2, 1, 1);

    private static final BlockPos LOW = new BlockPos(2, 1, 4);
    private static final BlockPos LOW_WIRE = new BlockPos(2, 1, 3);

    private static final BlockPos PASS = new BlockPos(4, 1, 2);
    private static final BlockPos PASS_WIRE = new BlockPos(3, 1, 2);

    public static void operation(SceneBuilder scene, SceneBuildingUtil util) {
        scene.title("neutral_switch", "Understanding the Neutral Switch");
        // Layer 0 is the floor of the 5-wide plate, so every placed block sits at y=1.
        scene.configureBasePlate(0, 0, 5);
        scene.scaleSceneView(0.9F);
        scene.world().setBlocks(util.select().layer(0), Blocks.POLISHED_ANDESITE.defaultBlockState(), false);
        scene.world().showSection(util.select().layer(0), Direction.UP);
        scene.idle(20);

        // Each place call sets one block, slides it in from the given direction and waits, so the
        // switch appears first, then the input side, then each wire before its tube.
        place(scene, util, SWITCH, neutralSwitch(), Direction.UP, 12);
        place(scene, util, LEVER, analogLever(), Direction.WEST, 8);
        place(scene, util, INPUT_WIRE, wireEW(0), Direction.WEST, 6);

        place(scene, util, HIGH_WIRE, wireNS(0), Direction.NORTH, 5);
        place(scene, util, HIGH, nixieTube(), Direction.NORTH, 7);
        place(scene, util, LOW_WIRE, wireNS(0), Direction.SOUTH, 5);
        place(scene, util, LOW, nixieTube(), Direction.SOUTH, 7);
        place(scene, util, PASS_WIRE, wireEW(0), Direction.EAST, 5);
        place(scene, util, PASS, nixieTube(), Direction.EAST, 10);

        // Lever 0 at neutral 7 fills the wires and tubes with the switch's computed values before
        // any text appears.
        drive(scene, util, 7, 0);
        scene.idle(15);

        scene.overlay().showOutline(PonderPalette.BLUE, INPUT_WIRE, util.select().fromTo(LEVER, INPUT_WIRE), 80);
        text(scene, 70,
                "The Neutral Switch splits one 0-15 analog Input into three outputs: High, Low, and Passthrough.",
                util.vector().centerOf(INPUT_WIRE),
                PonderPalette.BLUE);
        // Neutral 7, lever 0 to 7 at 6 ticks per step: 8 drives and 48 ticks.
        sweep(scene, util, 7, 0, 7, 6);
        scene.idle(15);

        scene.addKeyframe();
        output(scene, util, HIGH, "High", PonderPalette.GREEN, 55);
        output(scene, util, LOW, "Low", PonderPalette.RED, 55);
        output(scene, util, PASS, "Passthrough", PonderPalette.BLUE, 65);

        // The lever is reset to 0 after setNeutral so the next sweep starts from an empty input.
        setNeutral(scene, util, 7);
        drive(scene, util, 7, 0);
        text(scene, 85,
                "Neutral defaults to 7. From Input 0 to 7, Low falls to 0; from 7 to 15, High rises from 0. Passthrough always equals Input.",
                util.vector().topOf(SWITCH),
                PonderPalette.BLUE);
        scene.idle(20);
        // Up from 0 to 15 is 16 drives at 7 ticks (112 ticks); the way back down at 5 ticks takes
        // 80 ticks.
        sweep(scene, util, 7, 0, 15, 7);
        scene.idle(25);
        sweep(scene, util, 7, 15, 0, 5);
        scene.idle(25);

        scene.addKeyframe();
        // Each later section repeats the pattern: keyframe, setNeutral, lever back to 0, text,
        // then a full 0 to 15 sweep at the new neutral.
        setNeutral(scene, util, 10);
        drive(scene, util, 10, 0);
        text(scene, 90,
                "Click and hold the center control to set Neutral. At 10, Low has 10 steps and High has 5; higher Neutral favors Low, lower favors High.",
                util.vector().topOf(SWITCH),
                PonderPalette.BLUE);
        scene.idle(20);
        sweep(scene, util, 10, 0, 15, 6);
        scene.idle(30);

        scene.addKeyframe();
        setNeutral(scene, util, 0);
        drive(scene, util, 0, 0);
        text(scene, 95, "At Neutral 0, Low stays at 00. High and Passthrough both equal the Input.",
                util.vector().topOf(SWITCH),
                PonderPalette.GREEN);
        scene.idle(20);
        sweep(scene, util, 0, 0, 15, 6);
        scene.idle(30);

        scene.addKeyframe();
        setNeutral(scene, util, 15);
        drive(scene, util, 15, 0);
        text(scene, 100,
                "At Neutral 15, High stays at 00. Low is the inverse of Input: 15 minus Input, while Passthrough still equals Input.",
                util.vector().topOf(SWITCH),
                PonderPalette.GREEN);
        scene.idle(20);
        sweep(scene, util, 15, 0, 15, 6);
        scene.idle(35);

        // Leaves the lever at 7 with neutral 15, so the closing frame holds a mid-range input
        // while the outlines cover wire and tube together.
        drive(scene, util, 15, 7);
        scene.overlay().showOutline(PonderPalette.RED, LOW, util.select().fromTo(LOW_WIRE, LOW), 100);
        scene.overlay().showOutline(PonderPalette.BLUE, PASS, util.select().fromTo(PASS_WIRE, PASS), 100);
        text(scene, 90,
                "Use Neutral to choose where the signal splits. High and Low measure distance from Neutral; Passthrough preserves the original Input.",
                util.vector().topOf(SWITCH),
                PonderPalette.GREEN);
        scene.effects().indicateSuccess(SWITCH);
        scene.idle(110);
    }

    /**
     * The outline lasts 60 ticks and the label 50; the trailing idle lets each label show before
     * the next output's label starts.
     */
    private static void output(SceneBuilder scene, SceneBuildingUtil util, BlockPos pos, String label,
            PonderPalette colour, int idle) {
        scene.overlay().showOutline(colour, pos, util.select().position(pos), 60);
        text(scene, 50, label, util.vector().centerOf(pos), colour);
        scene.idle(idle);
    }

    /**
     * Writes the neutral to both the block state and the block entity; the hasProperty check
     * leaves a state without NEUTRAL unchanged instead of calling setValue on it.
     */
    private static void setNeutral(SceneBuilder scene, SceneBuildingUtil util, int neutral) {
        scene.world().modifyBlock(SWITCH,
                state -> state.hasProperty(NeutralSwitchBlock.NEUTRAL)
                        ? state.setValue(NeutralSwitchBlock.NEUTRAL, neutral)
                        : state,
                false);
        scene.world().modifyBlockEntity(SWITCH, NeutralSwitchBlockEntity.class,
                neutralSwitch -> neutralSwitch.setNeutralForPonder(neutral));
        scene.effects().indicateSuccess(SWITCH);
        scene.idle(12);
    }

    private static void sweep(SceneBuilder scene, SceneBuildingUtil util, int neutral, int from, int to,
            int ticksPerStep) {
        // Step is +1 or -1 toward to, so the loop always reaches to. Driving and idling before the
        // equality check includes both endpoints: from 15 to 0 gives 16 drives, and from equal to
        // to gives one.
        int step = from <= to ? 1 : -1;
        for (int value = from; ; value += step) {
            drive(scene, util, neutral, value);
            scene.idle(ticksPerStep);
            if (value == to)
                break;
        }
    }

    /**
     * First sets the lever's stored State and clears ChangeTimer through NBT, then in a second
     * edit reads the lever's own getState as the live input rather than reusing
     * requestedLeverValue.
     */
    private static void drive(SceneBuilder scene, SceneBuildingUtil util, int neutral, int requestedLeverValue) {
        scene.world().modifyBlockEntityNBT(util.select().position(LEVER), AnalogLeverBlockEntity.class, nbt -> {
            nbt.putInt("State", requestedLeverValue);
            nbt.putInt("ChangeTimer", 0);
        });
        scene.world().modifyBlockEntity(LEVER, AnalogLeverBlockEntity.class, lever -> {
            Level level = lever.getLevel();
            // A lever with no level updates nothing further.
            if (level == null)
                return;
            int liveInput = lever.getState();
            // UPDATE_CLIENTS sends the change to clients without notifying neighbours, so the wires
            // keep the power set here instead of recomputing it from their surroundings.
            level.setBlock(INPUT_WIRE, wireEW(liveInput), Block.UPDATE_CLIENTS);

            // If SWITCH holds no NeutralSwitchBlockEntity, only the input wire changes and the
            // outputs keep their last values.
            BlockEntity blockEntity = level.getBlockEntity(SWITCH);
            if (!(blockEntity instanceof NeutralSwitchBlockEntity neutralSwitch))
                return;

            // Neutral is applied again here before the input is refreshed, so the outputs read
            // below come from this call's neutral; Passthrough is taken from getInputSignal.
            neutralSwitch.setNeutralForPonder(neutral);
            neutralSwitch.refreshInputForPonder();
            int high = neutralSwitch.getHighOutput();
            int low = neutralSwitch.getLowOutput();
            int passthrough = neutralSwitch.getInputSignal();

            // Wire power is set to the same values shown on the tubes, so wires and digits agree.
            level.setBlock(HIGH_WIRE, wireNS(high), Block.UPDATE_CLIENTS);
            level.setBlock(LOW_WIRE, wireNS(low), Block.UPDATE_CLIENTS);
            level.setBlock(PASS_WIRE, wireEW(passthrough), Block.UPDATE_CLIENTS);
            setNixie(level, HIGH, high);
            setNixie(level, LOW, low);
            setNixie(level, PASS, passthrough);
        });
    }

    private static void setNixie(Level level, BlockPos pos, int value) {
        // Positions without a nixie tube are skipped; the strength is stored before the displayed
        // strings are rebuilt from it.
        if (level.getBlockEntity(pos) instanceof NixieTubeBlockEntity nixie) {
            nixie.updateRedstoneStrength(value);
            nixie.updateDisplayedStrings();
        }
    }

    /**
     * Faces north and starts at DEFAULT_NEUTRAL so the block state matches the entity's neutral
     * before any setNeutral call.
     */
    private static BlockState neutralSwitch() {
        return ExpansionRegistry.NEUTRAL_SWITCH.get().defaultBlockState()
                .setValue(NeutralSwitchBlock.FACING, Direction.NORTH)
                .setValue(NeutralSwitchBlock.NEUTRAL, NeutralSwitchBlockEntity.DEFAULT_NEUTRAL);
    }

    private static BlockState analogLever() {
        // Create blocks are looked up by id string through state, so each property value is given
        // as text and parsed by its property.
        return state("create:analog_lever", "facing", "east", "face", "floor");
    }

    private static BlockState nixieTube() {
        return state("create:nixie_tube", "face", "floor", "facing", "south", "waterlogged", "false");
    }

    private static BlockState wireEW(int power) {
        // East and west set to "side" draw the wire as a straight run along x; wireNS does the
        // same along z.
        return state("minecraft:redstone_wire", "power", Integer.toString(power), "east", "side", "west", "side");
    }

    private static BlockState wireNS(int power) {
        return state("minecraft:redstone_wire", "power", Integer.toString(power), "north", "side", "south", "side");
    }

    private static void place(SceneBuilder scene, SceneBuildingUtil util, BlockPos pos, BlockState state,
            Direction direction, int idleAfter) {
        scene.world().setBlock(pos, state, false);
        scene.world().showSection(util.select().position(pos), direction);
        scene.idle(idleAfter);
    }

    /**
     * Every text attaches a keyframe; a null colour leaves the default text colour.
     */
    private static void text(SceneBuilder scene, int duration, String message, Vec3 point, PonderPalette colour) {
        TextElementBuilder builder = scene.overlay().showText(duration).text(message).pointAt(point).placeNearTarget()
                .attachKeyFrame();
        if (colour != null) {
            builder.colored(colour);
        }
    }

    /**
     * Properties come as name/value pairs; the i + 1 bound drops an unpaired trailing name, so
     * five strings give two pairs.
     */
    private static BlockState state(String id, String... properties) {
        BlockState state = BuiltInRegistries.BLOCK.get(location(id)).defaultBlockState();
        for (int i = 0; i + 1 < properties.length; i += 2) {
            state = withProperty(state, properties[i], properties[i + 1]);
        }
        return state;
    }

    /**
     * A name the block does not have leaves the state unchanged.
     */
    private static BlockState withProperty(BlockState state, String name, String value) {
        for (Property<?> property : state.getProperties()) {
            if (property.getName().equals(name)) {
                return withProperty(state, property, value);
            }
        }
        return state;
    }

    /**
     * Binding T lets the parsed value go to setValue with the property's own type; a value the
     * property rejects, such as a power outside its range, leaves the state unchanged.
     */
    private static <T extends Comparable<T>> BlockState withProperty(BlockState state, Property<T> property,
            String value) {
        Optional<T> parsed = property.getValue(value);
        return parsed.map(v -> state.setValue(property, v)).orElse(state);
    }

    private static ResourceLocation location(String id) {
        // Splits at the first colon: "create:analog_lever" gives namespace "create" and path
        // "analog_lever"; an id without a colon gets the "minecraft" namespace.
        int split = id.indexOf(':');
        if (split < 0) {
            return ResourceLocation.fromNamespaceAndPath("minecraft", id);
        }
        return ResourceLocation.fromNamespaceAndPath(id.substring(0, split), id.substring(split + 1));
    }

    private NeutralSwitchPonderScene() {
    }
}
