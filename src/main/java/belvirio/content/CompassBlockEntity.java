/*
 * Runs a placed navigation compass on the server. Each tick it resolves a target from the selected
 * mode: world spawn, the item in its single slot, typed coordinates, or a waypoint from a nearby
 * clipboard. It turns the bearing to that target into one of 16 pointer positions kept in the
 * block state, and every 10 ticks it samples the distance to estimate speed and arrival time. The
 * setters change the mode and target fields, then call changedAndSync, which restarts the distance
 * series and pushes data to clients. The live fields cache the last resolved snapshot for menus
 * and the display link, and write/read persist all of this.
 */
package belvirio.content;

import com.simibubi.create.AllDataComponents;
import com.simibubi.create.content.equipment.clipboard.ClipboardBlockItem;
import com.simibubi.create.content.equipment.clipboard.ClipboardContent;
import com.simibubi.create.content.equipment.clipboard.ClipboardEntry;
import com.simibubi.create.content.redstone.nixieTube.DoubleFaceAttachedBlock;
import com.simibubi.create.foundation.blockEntity.SmartBlockEntity;
import com.simibubi.create.foundation.blockEntity.behaviour.BlockEntityBehaviour;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.core.GlobalPos;
import net.minecraft.core.HolderLookup;
import net.minecraft.core.component.DataComponents;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.util.Mth;
import net.minecraft.world.Clearable;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.component.LodestoneTracker;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaterniond;
import org.joml.Vector3d;

public class CompassBlockEntity extends SmartBlockEntity implements MenuProvider, Clearable {

	public enum TargetMode {
		SPAWN,
		ITEM,
		COORDINATE,
		CLIPBOARD
	}

	/**
	 * Carries one resolved target: position feeds the pointer and distance math, while x and z are
	 * the whole-block coordinates shown to players; valid false makes the pointer wander and the
	 * distance NaN.
	 */
	public record TargetSnapshot(Vec3 position, String label, int x, int z, boolean valid) {
		/**
		 * An invalid snapshot still keeps a label, so the display can name what is being tracked,
		 * such as the hover name of an unusable item.
		 */
		static TargetSnapshot invalid(String label) {
			return new TargetSnapshot(Vec3.ZERO, label, 0, 0, false);
		}
	}

	/**
	 * Holds at most one navigation item; setTargetItem stores a single-count copy.
	 */
	private final SimpleContainer targetInventory = new SimpleContainer(1);
	private TargetMode mode = TargetMode.SPAWN;
	/**
	 * targetX, targetZ and targetName are shared by COORDINATE and CLIPBOARD modes, so picking a
	 * clipboard waypoint overwrites any typed coordinates.
	 */
	private int targetX;
	private int targetZ;
	private String targetName = "";
	/**
	 * Position in the nearby waypoint list; it is wrapped with floorMod on each use because the
	 * list is read again every time and may have changed length.
	 */
	private int clipboardIndex;
	/**
	 * The player whose last death location a recovery compass follows; it is set by whoever last
	 * opened the menu or set the item.
	 */
	private UUID ownerUuid;
	private DyeColor dyeColor = DyeColor.ORANGE;
	/**
	 * Opaque state owned by SimulatedNavigationBridge; write does not save it, and invalidate
	 * drops it.
	 */
	private transient Object simulatedNavigationContext;

	private int sampleTicks;
	/**
	 * NaN means no sample yet; an ETA needs two finite samples in a row.
	 */
	private double distanceToTarget = Double.NaN;
	private double lastDistanceToTarget = Double.NaN;
	/**
	 * A negative value means unknown and is shown as N/A.
	 */
	private double etaSeconds = -1;
	/**
	 * The live fields mirror the last resolved snapshot, so clients and the display source can
	 * read it without resolving anything themselves.
	 */
	private String liveLabel = "World Spawn";
	private int liveX;
	private int liveZ;
	private boolean liveValid;

	public CompassBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
		super(type, pos, state);
	}

	@Override
	public void addBehaviours(List<BlockEntityBehaviour> behaviours) {
	}

	@Override
	public void tick() {
		super.tick();
		Level level = getLevel();
		// Resolution, block updates and sampling happen only on the server; clients get the
		// results through sendData and notifyUpdate.
		if (level == null || level.isClientSide) {
			return;
		}
		// The state must belong to a CompassBlock, because the POINTER and FACE properties read
		// below exist only there.
		if (!(getBlockState().getBlock() instanceof CompassBlock)) {
			return;
		}

		TargetSnapshot target = resolveTarget();
		liveLabel = target.label();
		liveX = target.x();
		liveZ = target.z();
		liveValid = target.valid();

		int pointer = target.valid() ? pointerForTarget(target.position()) : wanderingPointer(level);
		BlockState state = getBlockState();
		// Writing the state only when the index changes avoids a block update on every tick.
		if (state.getValue(CompassBlock.POINTER) != pointer) {
			level.setBlock(worldPosition, state.setValue(CompassBlock.POINTER, pointer), Block.UPDATE_CLIENTS);
		}

		if (++sampleTicks >= 10) {
			sampleTicks = 0;
			// Shifting the samples keeps the previous distance to compare against.
			lastDistanceToTarget = distanceToTarget;
			distanceToTarget = target.valid() ? SimulatedNavigationBridge.projectSelf(this).distanceTo(target.position()) : Double.NaN;
			if (Double.isFinite(distanceToTarget) && Double.isFinite(lastDistanceToTarget)) {
				double delta = lastDistanceToTarget - distanceToTarget;
				// samples are 10 ticks (half a second) apart
				double blocksPerSecond = delta / 0.5;
				// For example, a drop from 100 to 95 blocks gives 10 blocks per second and an ETA
				// of 9.5 seconds; moving away or standing still (0.001 blocks per second or less)
				// gives -1.
				etaSeconds = blocksPerSecond > 0.001 ? distanceToTarget / blocksPerSecond : -1;
			} else {
				etaSeconds = -1;
			}
			// Pushes the new distance and ETA to clients every half second rather than every tick.
			sendData();
		}
	}

	public SimpleContainer targetInventory() {
		return targetInventory;
	}

	public TargetMode getMode() {
		return mode;
	}

	public void useSpawn() {
		mode = TargetMode.SPAWN;
		changedAndSync();
	}

	/**
	 * Records the player for recovery compass lookups and lets the bridge prepare the slot item
	 * with that player before syncing.
	 */
	public void useItem(Player player) {
		if (player != null) {
			ownerUuid = player.getUUID();
		}
		mode = TargetMode.ITEM;
		prepareNavigationItem(player);
		changedAndSync();
	}

	public void setCoordinateTarget(int x, int z, String name) {
		targetX = x;
		targetZ = z;
		// A null name is stored as empty, and resolveTarget then builds an "X .., Z .." label in
		// its place.
		targetName = name == null ? "" : name.strip();
		mode = TargetMode.COORDINATE;
		changedAndSync();
	}

	/**
	 * Steps through the waypoints found near the compass and wraps at both ends: with 5 waypoints,
	 * index 0 and delta -1 gives 4. Returns false and leaves the mode unchanged when there is no
	 * level or no waypoint.
	 */
	public boolean selectClipboard(int delta) {
		if (level == null) {
			return false;
		}
		List<CompassWaypoint> waypoints = ClipboardWaypointReader.findNearby(level, worldPosition);
		if (waypoints.isEmpty()) {
			return false;
		}
		clipboardIndex = Math.floorMod(clipboardIndex + delta, waypoints.size());
		mode = TargetMode.CLIPBOARD;
		CompassWaypoint selected = waypoints.get(clipboardIndex);
		targetX = selected.x();
		targetZ = selected.z();
		targetName = selected.displayName();
		changedAndSync();
		return true;
	}

	/**
	 * Works like selectClipboard with delta 0: it clamps the stored index to the current list
	 * again and copies that waypoint into the target fields.
	 */
	public boolean useCurrentClipboard() {
		if (level == null) {
			return false;
		}
		List<CompassWaypoint> waypoints = ClipboardWaypointReader.findNearby(level, worldPosition);
		if (waypoints.isEmpty()) {
			return false;
		}
		clipboardIndex = Math.floorMod(clipboardIndex, waypoints.size());
		mode = TargetMode.CLIPBOARD;
		CompassWaypoint selected = waypoints.get(clipboardIndex);
		targetX = selected.x();
		targetZ = selected.z();
		targetName = selected.displayName();
		changedAndSync();
		return true;
	}

	public CompassWaypoint getCurrentClipboardWaypoint() {
		if (level == null) {
			return null;
		}
		List<CompassWaypoint> waypoints = ClipboardWaypointReader.findNearby(level, worldPosition);
		if (waypoints.isEmpty()) {
			return null;
		}
		// Clamps without storing the result, so a later selectClipboard still starts from the
		// stored index.
		return waypoints.get(Math.floorMod(clipboardIndex, waypoints.size()));
	}

	/**
	 * Replaces the slot item with one item from stack, switches to ITEM mode, and hands the
	 * displaced stack back to the player after syncing.
	 */
	public void setTargetItem(ItemStack stack, Player player) {
		ItemStack old = targetInventory.getItem(0);
		targetInventory.setItem(0, stack.copyWithCount(1));
		if (player != null) {
			ownerUuid = player.getUUID();
		}
		mode = TargetMode.ITEM;
		prepareNavigationItem(player);
		changedAndSync();
		if (player != null && !old.isEmpty()) {
			player.getInventory().placeItemBackInInventory(old.copy());
		}
	}

	/**
	 * The mode stays as it was; in ITEM mode the empty slot then resolves to "No Navigation Item".
	 */
	public ItemStack removeTargetItem() {
		ItemStack stack = targetInventory.removeItemNoUpdate(0);
		changedAndSync();
		return stack;
	}

	public static boolean isCreateClipboard(ItemStack stack) {
		return !stack.isEmpty() && stack.getItem() instanceof ClipboardBlockItem;
	}

	/**
	 * Rewrites the pages of the clipboard in the slot from raw waypoint lines and returns how many
	 * were imported. At most 256 are taken, 12 per page, so 30 parsed lines give pages of 12, 12
	 * and 6. Lines that parse to null are skipped without using up a number.
	 */
	public int importXaeroWaypoints(List<String> rawLines) {
		ItemStack clipboard = targetInventory.getItem(0);
		if (!isCreateClipboard(clipboard) || rawLines == null || rawLines.isEmpty()) {
			return 0;
		}

		List<List<ClipboardEntry>> pages = new ArrayList<>();
		List<ClipboardEntry> page = new ArrayList<>();
		int imported = 0;

		for (String raw : rawLines) {
			if (imported >= 256) {
				break;
			}

			CompassWaypoint parsed = ClipboardWaypointReader.parse(raw);
			if (parsed == null) {
				continue;
			}

			// The name becomes the first column of a "name | x | z" line, so line breaks and pipes
			// are replaced to keep exactly three columns.
			String name = parsed.displayName()
					.replace('\n', ' ')
					.replace('\r', ' ')
					.replace('|', '/')
					.trim();
			if (name.length() > 80) {
				name = name.substring(0, 80);
			}
			if (name.isBlank()) {
				// Numbering counts accepted entries: a blank name on the third accepted line
				// becomes "Waypoint 3".
				name = "Waypoint " + (imported + 1);
			}

			String line = name + " | " + parsed.x() + " | " + parsed.z();
			page.add(new ClipboardEntry(false, Component.literal(line)));
			imported++;

			if (page.size() >= 12) {
				pages.add(page);
				page = new ArrayList<>();
			}
		}

		if (!page.isEmpty()) {
			pages.add(page);
		}

		// When nothing parses, the clipboard is left untouched.
		if (imported == 0) {
			return 0;
		}

		ClipboardContent current = clipboard.get(AllDataComponents.CLIPBOARD_CONTENT);
		if (current == null) {
			current = ClipboardContent.EMPTY;
		}

		// Existing pages are replaced, not appended to; the clipboard is also made editable and
		// set to reopen on its first page.
		clipboard.set(
			AllDataComponents.CLIPBOARD_CONTENT,
			current.setPages(List.copyOf(pages)).setReadOnly(false).setPreviouslyOpenedPage(0)
		);
		// Setting the stack back into the container marks the slot as changed.
		targetInventory.setItem(0, clipboard);
		changedAndSync();
		return imported;
	}

	/**
	 * Decides which stacks count as navigation items: any clipboard, compass, recovery compass or
	 * filled map, anything with a lodestone tracker, and whatever the bridge accepts.
	 */
	public static boolean isSupportedNavigationItem(ItemStack stack) {
		if (stack.isEmpty()) {
			return false;
		}
		if (isCreateClipboard(stack)) {
			return true;
		}
		if (stack.is(Items.COMPASS) || stack.is(Items.RECOVERY_COMPASS) || stack.is(Items.FILLED_MAP)) {
			return true;
		}
		if (stack.has(DataComponents.LODESTONE_TRACKER)) {
			return true;
		}
		return SimulatedNavigationBridge.isNavigationItem(stack);
	}

	public TargetSnapshot resolveTarget() {
		Level level = getLevel();
		if (level == null) {
			return TargetSnapshot.invalid("No World");
		}

		// A COORDINATE target without a name is labelled from its numbers, for example "X 100, Z
		// -20".
		return switch (mode) {
			case SPAWN -> resolveSpawn();
			case ITEM -> resolveItem();
			case COORDINATE -> coordinateSnapshot(targetX, targetZ, targetName.isBlank() ? "X " + targetX + ", Z " + targetZ : targetName);
			case CLIPBOARD -> resolveClipboard();
		};
	}

	private TargetSnapshot resolveSpawn() {
		// Spawn counts only in dimensions whose type is natural, which in vanilla leaves out the
		// Nether and the End.
		if (level == null || !level.dimensionType().natural()) {
			return TargetSnapshot.invalid("World Spawn");
		}
		BlockPos spawn = level.getSharedSpawnPos();
		return new TargetSnapshot(spawn.getCenter(), "World Spawn", spawn.getX(), spawn.getZ(), true);
	}

	private TargetSnapshot resolveClipboard() {
		String label = targetName.isBlank() ? "Clipboard" : targetName;
		return coordinateSnapshot(targetX, targetZ, label);
	}

	/**
	 * Checks in this order: a lodestone compass, then the bridge, then a recovery compass's owner
	 * death point, then a plain compass falling back to spawn; anything else is invalid under its
	 * hover name.
	 */
	private TargetSnapshot resolveItem() {
		ItemStack stack = targetInventory.getItem(0);
		if (stack.isEmpty()) {
			return TargetSnapshot.invalid("No Navigation Item");
		}

		if (stack.is(Items.COMPASS)) {
			LodestoneTracker tracker = stack.get(DataComponents.LODESTONE_TRACKER);
			if (tracker != null) {
				Optional<GlobalPos> target = tracker.target();
				if (target.isPresent()) {
					GlobalPos global = target.get();
					// A lodestone in another dimension gives an invalid target rather than a
					// misleading bearing.
					if (level != null && global.dimension().equals(level.dimension())) {
						BlockPos p = global.pos();
						return new TargetSnapshot(p.getCenter(), stack.getHoverName().getString(), p.getX(), p.getZ(), true);
					}
					return TargetSnapshot.invalid(stack.getHoverName().getString());
				}
			}
			// An unbound compass outside a natural dimension stays invalid and never reaches the
			// bridge or the spawn fallback.
			if (level != null && !level.dimensionType().natural()) {
				return TargetSnapshot.invalid(stack.getHoverName().getString());
			}
		}

		Player owner = getOwnerPlayer();
		Vec3 resolved = SimulatedNavigationBridge.resolveNavigationItem(this, stack, null);
		if (resolved != null) {
			return new TargetSnapshot(resolved, stack.getHoverName().getString(), Mth.floor(resolved.x), Mth.floor(resolved.z), true);
		}

		// Needs the owner online on this server; otherwise the recovery compass falls through to
		// an invalid target.
		if (stack.is(Items.RECOVERY_COMPASS) && owner != null) {
			Optional<GlobalPos> death = owner.getLastDeathLocation();
			if (death.isPresent() && level != null && death.get().dimension().equals(level.dimension())) {
				BlockPos p = death.get().pos();
				return new TargetSnapshot(p.getCenter(), stack.getHoverName().getString(), p.getX(), p.getZ(), true);
			}
		}

		if (stack.is(Items.COMPASS)) {
			return resolveSpawn();
		}

		return TargetSnapshot.invalid(stack.getHoverName().getString());
	}

	/**
	 * Uses the compass's own projected height as the target y, so pointer and distance depend only
	 * on the horizontal offset.
	 */
	private TargetSnapshot coordinateSnapshot(int x, int z, String label) {
		Vec3 self = SimulatedNavigationBridge.projectSelf(this);
		Vec3 worldTarget = new Vec3(x + 0.5, self.y, z + 0.5);
		return new TargetSnapshot(worldTarget, label, x, z, true);
	}

	/**
	 * Works in the compass's own frame: the world offset is rotated by the inverse of
	 * shipOrientation, then the heading is split into 16 sectors of 22.5 degrees each.
	 */
	private int pointerForTarget(Vec3 target) {
		Vec3 self = SimulatedNavigationBridge.projectSelf(this);
		Vec3 delta = target.subtract(self);
		Vector3d local = new Vector3d(delta.x, delta.y, delta.z);
		Quaterniond shipRotation = SimulatedNavigationBridge.shipOrientation(this);
		new Quaterniond(shipRotation).conjugate().transform(local);

		int index;
		// A target straight above or below has no heading, so index 0 is used instead of whatever
		// atan2(0, 0) would give.
		if (Math.abs(local.x) < 1.0E-6 && Math.abs(local.z) < 1.0E-6) {
			index = 0;
		} else {
			// Index 0 faces negative Z and rises clockwise. A target at +X gives π/2, and 4 + 0.5
			// floors to 4; a target at -X gives -π/2, and -4 masked with 0xF becomes 12.
			double angle = Math.atan2(local.x, -local.z);
			index = Mth.floor(angle / (Math.PI * 2.0) * 16.0 + 0.5) & 0xF;
		}
		DoubleFaceAttachedBlock.DoubleAttachFace face = getBlockState().getValue(CompassBlock.FACE);
		// Ceiling-mounted dials are mirrored: 0 becomes 8 and 8 becomes 0, while 4 and 12 stay the
		// same.
		if (face == DoubleFaceAttachedBlock.DoubleAttachFace.CEILING) {
			return (8 - index) & 0xF;
		}
		return index;
	}

	/**
	 * Spins the needle when there is no valid target: a steady drift of 0.23 radians per tick plus
	 * two sine wobbles, phase-shifted by the low 16 bits of the packed position.
	 */
	private int wanderingPointer(Level level) {
		double time = level.getGameTime();
		double seed = (worldPosition.asLong() & 0xFFFFL) * 0.01337;
		double angle = time * 0.23 + Math.sin(time * 0.071 + seed) * 1.7 + Math.sin(time * 0.193 + seed * 0.37) * 0.55;
		int index = Mth.floor(angle / (Math.PI * 2.0) * 16.0 + 0.5) & 0xF;
		if (getBlockState().getValue(CompassBlock.FACE) == DoubleFaceAttachedBlock.DoubleAttachFace.CEILING) {
			return (8 - index) & 0xF;
		}
		return index;
	}

	private Player getOwnerPlayer() {
		// Only a server level can look up players, and the owner must be online.
		if (ownerUuid == null || !(level instanceof ServerLevel serverLevel)) {
			return null;
		}
		return serverLevel.getServer().getPlayerList().getPlayer(ownerUuid);
	}

	/**
	 * Lets the bridge see the item together with the player when it is placed; the result is
	 * ignored here, and resolveItem asks the bridge again on every tick.
	 */
	private void prepareNavigationItem(Player player) {
		ItemStack stack = targetInventory.getItem(0);
		if (stack.isEmpty()) {
			return;
		}
		SimulatedNavigationBridge.resolveNavigationItem(this, stack, player);
	}

	public String getLiveLabel() {
		return liveLabel;
	}

	public int getLiveX() {
		return liveX;
	}

	public int getLiveZ() {
		return liveZ;
	}

	public boolean hasLiveTarget() {
		return liveValid;
	}

	public double getDistanceToTarget() {
		return distanceToTarget;
	}

	public String getDistanceText() {
		// Rounds to whole blocks, so 12.5 shows as 13.
		return Double.isFinite(distanceToTarget) ? Integer.toString((int) Math.round(distanceToTarget)) : "N/A";
	}

	/**
	 * Formats as mm:ss and adds hours only when needed: 9.5 seconds rounds to 10 and shows 00:10,
	 * while 3725 seconds shows 01:02:05.
	 */
	public String getEtaText() {
		if (etaSeconds < 0 || !Double.isFinite(etaSeconds)) {
			return "N/A";
		}
		Duration duration = Duration.ofSeconds(Math.max(0L, Math.round(etaSeconds)));
		long totalHours = duration.toHours();
		if (totalHours > 0) {
			return String.format("%02d:%02d:%02d", totalHours, duration.toMinutesPart(), duration.toSecondsPart());
		}
		return String.format("%02d:%02d", duration.toMinutesPart(), duration.toSecondsPart());
	}

	public int getManualX() {
		return targetX;
	}

	public int getManualZ() {
		return targetZ;
	}

	public String getManualName() {
		return targetName;
	}

	public int getClipboardIndex() {
		return clipboardIndex;
	}

	public DyeColor getDyeColor() {
		return dyeColor;
	}

	/**
	 * Ignores null and the current colour, so no update is sent when nothing changes; the extra
	 * block update makes clients redraw.
	 */
	public void setDyeColor(DyeColor color) {
		if (color == null || color == dyeColor) {
			return;
		}
		dyeColor = color;
		notifyUpdate();
		if (level != null && !level.isClientSide) {
			level.sendBlockUpdated(worldPosition, getBlockState(), getBlockState(), Block.UPDATE_CLIENTS);
		}
	}

	Object getSimulatedNavigationContext() {
		return simulatedNavigationContext;
	}

	void setSimulatedNavigationContext(Object context) {
		simulatedNavigationContext = context;
	}

	@Override
	public Component getDisplayName() {
		return Component.translatable("screen.belvirio.compass");
	}

	@Override
	public AbstractContainerMenu createMenu(int containerId, Inventory playerInventory, Player player) {
		// Opening the menu makes that player the owner.
		ownerUuid = player.getUUID();
		return new CompassMenu(containerId, playerInventory, this, worldPosition);
	}

	@Override
	public void clearContent() {
		// Empties the slot and restarts the distance series.
		targetInventory.clearContent();
		changedAndSync();
	}

	@Override
	protected void write(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
		super.write(tag, registries, clientPacket);
		tag.putString("TargetMode", mode.name());
		tag.putInt("TargetX", targetX);
		tag.putInt("TargetZ", targetZ);
		tag.putString("TargetName", targetName);
		tag.putInt("ClipboardIndex", clipboardIndex);
		if (ownerUuid != null) {
			tag.putUUID("Owner", ownerUuid);
		}
		tag.putInt("DyeColor", dyeColor.getId());
		tag.put("TargetItem", targetInventory.getItem(0).saveOptional(registries));
		tag.putString("LiveLabel", liveLabel);
		tag.putInt("LiveX", liveX);
		tag.putInt("LiveZ", liveZ);
		tag.putBoolean("LiveValid", liveValid);
		// Non-finite distances are left out, so read restores them as NaN.
		if (Double.isFinite(distanceToTarget)) {
			tag.putDouble("Distance", distanceToTarget);
		}
		if (Double.isFinite(lastDistanceToTarget)) {
			tag.putDouble("LastDistance", lastDistanceToTarget);
		}
		tag.putDouble("EtaSeconds", etaSeconds);
	}

	@Override
	protected void read(CompoundTag tag, HolderLookup.Provider registries, boolean clientPacket) {
		super.read(tag, registries, clientPacket);
		// A missing or unknown mode name falls back to SPAWN.
		try {
			mode = TargetMode.valueOf(tag.getString("TargetMode"));
		} catch (IllegalArgumentException ignored) {
			mode = TargetMode.SPAWN;
		}
		targetX = tag.getInt("TargetX");
		targetZ = tag.getInt("TargetZ");
		targetName = tag.getString("TargetName");
		clipboardIndex = tag.getInt("ClipboardIndex");
		ownerUuid = tag.hasUUID("Owner") ? tag.getUUID("Owner") : null;
		// The colour defaults to orange when the tag has none.
		dyeColor = DyeColor.byId(tag.contains("DyeColor") ? tag.getInt("DyeColor") : DyeColor.ORANGE.getId());
		targetInventory.setItem(0, ItemStack.parseOptional(registries, tag.getCompound("TargetItem")));
		liveLabel = tag.getString("LiveLabel");
		liveX = tag.getInt("LiveX");
		liveZ = tag.getInt("LiveZ");
		liveValid = tag.getBoolean("LiveValid");
		distanceToTarget = tag.contains("Distance") ? tag.getDouble("Distance") : Double.NaN;
		lastDistanceToTarget = tag.contains("LastDistance") ? tag.getDouble("LastDistance") : Double.NaN;
		etaSeconds = tag.getDouble("EtaSeconds");
	}

	@Override
	public void invalidate() {
		// Drops the bridge context before the block entity goes away.
		simulatedNavigationContext = null;
		super.invalidate();
	}

	/**
	 * After a change, the ETA stays unknown until two new samples are taken, which is up to 20
	 * ticks.
	 */
	private void changedAndSync() {
		// A changed target starts a new series of samples, so no speed is formed across two targets.
		distanceToTarget = Double.NaN;
		etaSeconds = -1;
		notifyUpdate();
	}
}
