package belvirio;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.phys.Vec3;
import net.neoforged.fml.ModLoader;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.BeforeEach;

/**
 * Loads the mod once through the stand-in loader, opens a fresh single-player world for each test and
 * does what a player does: use items on block faces, tick, click on screens.
 */
public abstract class GameTest {
    protected Minecraft mc;
    protected ServerLevel level;
    protected ServerPlayer player;
    /** Where the player looks, horizontally, when using the top or bottom of a block. */
    protected Direction facing = Direction.NORTH;

    @BeforeAll
    static void loadMod() {
        ModLoader.load();
    }

    @BeforeEach
    void openWorld() {
        mc = Minecraft.getInstance();
        level = mc.loadWorld();
        player = mc.serverPlayer();
    }

    /** A plain block to build on. */
    protected BlockPos ground(BlockPos pos) {
        level.setBlockAndUpdate(pos, Blocks.POLISHED_ANDESITE.defaultBlockState());
        return pos;
    }

    /** Holds stack and uses it on the face of pos, standing a block and a half in front of that face. */
    protected void use(ItemStack stack, BlockPos pos, Direction face) {
        mc.player.setItemInHand(InteractionHand.MAIN_HAND, stack);
        Vec3 hit = Vec3.atCenterOf(pos).add(Vec3.atLowerCornerOf(face.getNormal()).scale(0.5));
        Vec3 eye = hit.add(Vec3.atLowerCornerOf(face.getNormal()).scale(1.5));
        if (face.getAxis() == Direction.Axis.Y) eye = eye.subtract(Vec3.atLowerCornerOf(facing.getNormal()).scale(0.8));
        mc.player.setPos(eye.x, eye.y - mc.player.getEyeHeight(), eye.z);
        mc.player.lookAt(hit);
        mc.pick();
        mc.startUseItem();
    }

    /** Places the block of item against the face of pos and gives the new block's position. */
    protected BlockPos place(ItemLike item, BlockPos against, Direction face) {
        use(new ItemStack(item), against, face);
        return against.relative(face);
    }

    protected void tick(int ticks) {
        for (int i = 0; i < ticks; i++) mc.tick();
    }

    protected <T extends BlockEntity> T be(BlockPos pos, Class<T> type) {
        return type.cast(level.getBlockEntity(pos));
    }

    protected <T extends BlockEntity> T clientBe(BlockPos pos, Class<T> type) {
        return type.cast(mc.level.getBlockEntity(pos));
    }

    /** Clicks the middle of the open screen's widget whose message is label. */
    protected void click(String label) {
        AbstractWidget widget = mc.screen.children().stream()
                .filter(w -> w instanceof AbstractWidget a && a.getMessage().getString().equals(label))
                .map(w -> (AbstractWidget) w).findFirst().orElseThrow(() -> new AssertionError("No widget " + label));
        mc.screen.mouseClicked(widget.getX() + widget.getWidth() / 2.0, widget.getY() + widget.getHeight() / 2.0, 0);
    }
}
