// Stand-in for Ponder's SceneBuilder: a storyboard writes its scene here as instructions; run() plays them in order
// against a fresh scene level, recording what the scene shows (texts, outlines, sections, keyframes) and its length.
package net.createmod.ponder.api.scene;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Consumer;
import java.util.function.UnaryOperator;

import net.createmod.ponder.api.PonderPalette;
import net.createmod.ponder.api.element.TextElementBuilder;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.dimension.DimensionType;

public class SceneBuilder {
    private final List<Runnable> instructions = new ArrayList<>();
    // A client-side level, as the scene is only shown: placing runs no onPlace and neighbours are not updated.
    private final Level level = new Level(true, Level.OVERWORLD, DimensionType.OVERWORLD) { };
    private final World world = new World();
    private final Overlay overlay = new Overlay();
    private final Effects effects = new Effects();
    private final List<TextElementBuilder> texts = new ArrayList<>();
    private final List<Outline> outlines = new ArrayList<>();
    private final List<Section> sections = new ArrayList<>();
    private final List<Integer> keyframes = new ArrayList<>();
    private String title = "";
    int plateX, plateZ, plateSize;
    private int length;

    public record Outline(PonderPalette colour, Object slot, Selection selection, int start, int duration) {}

    public record Section(Selection selection, Direction from, int start) {}

    public World world() { return world; }
    public Overlay overlay() { return overlay; }
    public Effects effects() { return effects; }

    /**
     * The sceneId is ignored here, whereas Ponder uses it to identify the scene and key its
     * title's translation.
     */
    public void title(String sceneId, String title) { this.title = title; }

    public void configureBasePlate(int xOffset, int zOffset, int size) {
        plateX = xOffset;
        plateZ = zOffset;
        plateSize = size;
    }

    /** Only how large the scene is drawn. */
    public void scaleSceneView(float factor) { }

    public void idle(int ticks) { instructions.add(() -> length += ticks); }
    public void addKeyframe() { instructions.add(this::keyframe); }

    private void keyframe() {
        if (!keyframes.contains(length)) keyframes.add(length);
    }

    /** Plays the scene's instructions in order. */
    public void run() { instructions.forEach(Runnable::run); }

    public Level level() { return level; }
    public String title() { return title; }
    public int length() { return length; }
    public List<TextElementBuilder> texts() { return texts; }
    public List<Outline> outlines() { return outlines; }
    public List<Section> sections() { return sections; }
    public List<Integer> keyframes() { return keyframes; }

    public final class World {
        public void setBlocks(Selection selection, BlockState state, boolean particles) {
            // The particles flag is ignored here, whereas Ponder shows block-breaking particles
            // when it is set.
            instructions.add(() -> selection.positions().forEach(pos -> level.setBlock(pos, state, Block.UPDATE_CLIENTS)));
        }

        public void setBlock(BlockPos pos, BlockState state, boolean particles) { setBlocks(new Selection(pos, pos), state, particles); }

        public void modifyBlock(BlockPos pos, UnaryOperator<BlockState> change, boolean particles) {
            // The particles flag is ignored here too, as in setBlocks.
            instructions.add(() -> level.setBlock(pos, change.apply(level.getBlockState(pos)), Block.UPDATE_CLIENTS));
        }

        public void showSection(Selection selection, Direction from) {
            instructions.add(() -> sections.add(new Section(selection, from, length)));
        }

        public <T extends BlockEntity> void modifyBlockEntity(BlockPos pos, Class<T> type, Consumer<T> change) {
            instructions.add(() -> {
                if (type.isInstance(level.getBlockEntity(pos))) change.accept(type.cast(level.getBlockEntity(pos)));
            });
        }

        /** Each block entity of the type is saved, its tag changed, and loaded back. */
        public <T extends BlockEntity> void modifyBlockEntityNBT(Selection selection, Class<T> type, Consumer<CompoundTag> change) {
            instructions.add(() -> selection.positions().forEach(pos -> {
                BlockEntity be = level.getBlockEntity(pos);
                if (!type.isInstance(be)) return;
                CompoundTag tag = be.saveWithoutMetadata(level.registryAccess());
                change.accept(tag);
                be.loadWithComponents(tag, level.registryAccess());
            }));
        }
    }

    public final class Overlay {
        public TextElementBuilder showText(int duration) {
            TextElementBuilder text = new TextElementBuilder(duration);
            instructions.add(() -> {
                texts.add(text.shownAt(length));
                if (text.keyFrame()) keyframe();
            });
            return text;
        }

        public void showOutline(PonderPalette colour, Object slot, Selection selection, int duration) {
            instructions.add(() -> outlines.add(new Outline(colour, slot, selection, length, duration)));
        }
    }

    public final class Effects {
        /** Only particles. */
        public void indicateSuccess(BlockPos pos) { }
    }
}
