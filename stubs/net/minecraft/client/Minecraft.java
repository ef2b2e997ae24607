// Stand-in for Minecraft's client (Minecraft.getInstance()): the client level and player of one integrated
// single-player game, with the few driver calls (loadWorld, tick, pick, startUseItem) that stand for a player's input.
package net.minecraft.client;

import java.util.UUID;

import net.minecraft.client.color.block.BlockColors;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.Gui;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.RegistryFriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.ItemInteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.neoforged.neoforge.client.event.ClientTickEvent;
import net.neoforged.neoforge.client.event.InputEvent;
import net.neoforged.neoforge.common.NeoForge;

public class Minecraft {
    /** The GUI-scaled window size that every screen is initialised with. */
    public static final int WINDOW_WIDTH = 640, WINDOW_HEIGHT = 360;
    private static Minecraft instance;
    public final Options options = new Options();
    public final Font font = new Font();
    public final Gui gui = new Gui();
    private final BlockColors blockColors = new BlockColors();
    private final DeltaTracker timer = new DeltaTracker();
    private MinecraftServer server;
    public ClientLevel level;
    public LocalPlayer player;
    public HitResult hitResult;
    public Screen screen;

    public static Minecraft getInstance() {
        if (instance == null) instance = new Minecraft();
        return instance;
    }

    public BlockColors getBlockColors() { return blockColors; }
    public DeltaTracker getTimer() { return timer; }
    public MinecraftServer getSingleplayerServer() { return server; }

    /** The server's side of the client player. */
    public ServerPlayer serverPlayer() { return server.getPlayerList().getPlayer(player.getUUID()); }

    /** Opens a new single-player world: a server, its overworld mirrored by the client level, one player on both sides. */
    public ServerLevel loadWorld() {
        server = new MinecraftServer();
        ServerLevel overworld = server.overworld();
        level = new ClientLevel(overworld);
        UUID id = UUID.randomUUID();
        player = new LocalPlayer(level, id);
        ServerPlayer serverPlayer = new ServerPlayer(overworld, id, player.getInventory());
        server.getPlayerList().getPlayers().add(serverPlayer);
        overworld.addFreshEntity(serverPlayer);
        level.addFreshEntity(player);
        screen = null;
        hitResult = null;
        options.keyUse.setDown(false);
        options.keyShift.setDown(false);
        gui.messages.clear();
        return overworld;
    }

    public void setScreen(Screen next) {
        if (screen != null) screen.removed();
        screen = next;
        if (next != null) next.init(this, WINDOW_WIDTH, WINDOW_HEIGHT);
    }

    /** The client side of opening a menu: builds the client menu from the server's extra data and opens its screen. */
    public void openMenuScreen(MenuType<?> type, int containerId, Component title, RegistryFriendlyByteBuf extraData) {
        AbstractContainerMenu menu = type.create(containerId, player.getInventory(), extraData);
        player.containerMenu = menu;
        setScreen(MenuScreens.create(type, menu, player.getInventory(), title));
    }

    /** The player's movement and sneaking, as the client sends them to the server. */
    public void sendPosition() {
        ServerPlayer serverPlayer = serverPlayer();
        serverPlayer.moveTo(player.getX(), player.getY(), player.getZ(), player.getYRot(), player.getXRot());
        serverPlayer.setShiftKeyDown(player.isShiftKeyDown());
    }

    /** One game tick: the client input, the server, the client level, the open screen. */
    public void tick() {
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Pre());
        pick();
        sendPosition();
        server.tick();
        level.tick();
        if (screen != null) screen.tick();
        NeoForge.EVENT_BUS.post(new ClientTickEvent.Post());
    }

    /** Sets hitResult to the nearest block shape on the player's look within reach. */
    public void pick() {
        Vec3 from = player.getEyePosition(1F);
        Vec3 to = from.add(player.getViewVector(1F).scale(player.blockInteractionRange()));
        BlockHitResult best = null;
        for (BlockPos pos : BlockPos.betweenClosed(BlockPos.containing(from), BlockPos.containing(to))) {
            BlockState state = level.getBlockState(pos);
            BlockHitResult hit = state.isAir() ? null : state.getShape(level, pos).clip(from, to, pos);
            if (hit != null && (best == null || hit.getLocation().distanceToSqr(from) < best.getLocation().distanceToSqr(from))) best = hit;
        }
        hitResult = best != null ? best : BlockHitResult.miss(to, Direction.UP, BlockPos.containing(to));
    }

    /**
     * The use key pressed on hitResult: listeners may cancel it; else the block runs on the client and then on the
     * server, where an item in hand is then used (placing its block) if the block did not take the click.
     */
    public void startUseItem() {
        sendPosition();
        for (InteractionHand hand : InteractionHand.values()) {
            InputEvent.InteractionKeyMappingTriggered event = NeoForge.EVENT_BUS.post(new InputEvent.InteractionKeyMappingTriggered(1, options.keyUse, hand));
            if (event.isCanceled() || !(hitResult instanceof BlockHitResult hit) || hit.getType() == HitResult.Type.MISS) return;
            InteractionResult client = useItemOn(level, player, hand, hit, true);
            ServerPlayer serverPlayer = serverPlayer();
            InteractionResult served = useItemOn(serverPlayer.level(), serverPlayer, hand, hit, false);
            if (client.consumesAction() || served.consumesAction()) return;
        }
    }

    private static InteractionResult useItemOn(Level level, Player player, InteractionHand hand, BlockHitResult hit, boolean client) {
        BlockState state = level.getBlockState(hit.getBlockPos());
        ItemStack stack = player.getItemInHand(hand);
        boolean bypass = player.isSecondaryUseActive() && !(player.getMainHandItem().isEmpty() && player.getOffhandItem().isEmpty());
        if (!bypass) {
            ItemInteractionResult result = state.useItemOn(stack, level, player, hand, hit);
            if (result.consumesAction()) return result.result();
            if (result == ItemInteractionResult.PASS_TO_DEFAULT_BLOCK_INTERACTION && hand == InteractionHand.MAIN_HAND) {
                InteractionResult plain = state.useWithoutItem(level, player, hit);
                if (plain.consumesAction()) return plain;
            }
        }
        if (stack.isEmpty() || client) return InteractionResult.PASS;
        return stack.useOn(new UseOnContext(level, player, hand, stack, hit));
    }
}
