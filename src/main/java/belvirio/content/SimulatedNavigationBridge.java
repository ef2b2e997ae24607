/*
 * Maps compass block entities between a moving sub-level and world space, and turns items into
 * world-space navigation targets, by calling optional mod classes through reflection. Every public
 * method first runs ensureInitialized, which looks up all classes, methods and fields once. If any
 * lookup fails, available stays false and each method returns its plain fallback: false, null, the
 * block centre, the input target or an identity rotation. resolveNavigationItem needs a navigation
 * table instance, so createFakeNavTable builds one per compass and caches it on the owner for
 * reuse.
 */
package belvirio.content;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.Vec3;

import org.joml.Quaterniond;

/**
 * Reflective bridge to the optional Simulated navigation table and Sable sub-level APIs.
 * All lookups are resolved lazily; when the mods are absent every method falls back to
 * plain world-space behaviour.
 */
public final class SimulatedNavigationBridge {
    /**
     * Set before the lookups run, so a failed or partial initialization is never retried.
     */
    private static boolean initialized;
    /**
     * True only when every lookup in ensureInitialized succeeded and both sub-level methods were
     * found; the other fields are usable only then.
     */
    private static boolean available;
    private static Class<?> navTableClass;
    private static Class<?> navigationTargetClass;
    private static Method targetOfStack;
    private static Method targetGetTarget;
    private static Method targetOnInsert;
    private static Method navGetTargetPosition;
    private static Field navCurrentTarget;
    private static Field navSubLevel;
    /**
     * Held as Object because their concrete types come from the optional mod; createFakeNavTable
     * casts navBlock to Block.
     */
    private static Object navBlockEntityType;
    private static Object navBlock;
    private static Object sableHelper;
    private static Method sableGetContaining;
    private static Method sableProjectOut;
    private static Method subLevelLogicalPose;
    private static Method poseTransformPosition;
    private static Method poseOrientation;

    private SimulatedNavigationBridge() {
    }

    public static boolean isNavigationItem(ItemStack stack) {
        // Checked before initialization so empty stacks never trigger the reflective lookups.
        if (stack.isEmpty()) {
            return false;
        }

        ensureInitialized();
        if (!available) {
            return false;
        }

        try {
            // ofStack yields null for items that are not navigation targets.
            return targetOfStack.invoke(null, stack) != null;
        } catch (ReflectiveOperationException ignored) {
            return false;
        }
    }

    public static Vec3 resolveNavigationItem(CompassBlockEntity owner, ItemStack stack, Player player) {
        ensureInitialized();
        if (!available || stack.isEmpty()) {
            return null;
        }

        try {
            Object target = targetOfStack.invoke(null, stack);
            if (target == null) {
                return null;
            }

            // getTarget and onInsert require a table argument, so a detached table stands in for
            // one.
            Object fake = createFakeNavTable(owner);
            if (fake == null) {
                return null;
            }

            // onInsert is skipped when no player is supplied, so a null player still yields a
            // target.
            if (player != null && targetOnInsert != null) {
                targetOnInsert.invoke(target, stack, fake, player);
            }

            Object raw = targetGetTarget.invoke(target, fake, stack);
            if (!(raw instanceof Vec3 vec)) {
                return null;
            }

            // The raw target is stored on the table so getTargetPosition(true) can work from it;
            // if that call returns something other than a Vec3, the unprojected target is returned
            // instead.
            navCurrentTarget.set(fake, vec);
            Object projected = navGetTargetPosition.invoke(fake, true);
            return projected instanceof Vec3 result ? result : vec;
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            return null;
        }
    }

    public static Vec3 projectSelf(BlockEntity be) {
        ensureInitialized();
        // Block centre, e.g. pos (2, 64, -3) gives (2.5, 64.5, -2.5); returned unchanged when the
        // block is not on a sub-level.
        Vec3 local = Vec3.atCenterOf(be.getBlockPos());
        if (!available || sableHelper == null) {
            return local;
        }

        try {
            Object sub = sableGetContaining.invoke(sableHelper, be);
            if (sub == null) {
                return local;
            }

            Object pose = subLevelLogicalPose.invoke(sub);
            // The sub-level's logical pose maps the local centre into world space.
            Object transformed = poseTransformPosition.invoke(pose, local);
            return transformed instanceof Vec3 vec ? vec : local;
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            return local;
        }
    }

    public static Quaterniond shipOrientation(BlockEntity be) {
        ensureInitialized();
        if (!available || sableHelper == null) {
            // Identity rotation means no sub-level rotation applies.
            return new Quaterniond();
        }
        try {
            Object sub = sableGetContaining.invoke(sableHelper, be);
            if (sub == null) {
                return new Quaterniond();
            }
            Object pose = subLevelLogicalPose.invoke(sub);
            Object orientation = poseOrientation.invoke(pose);
            if (orientation instanceof Quaterniond q) {
                // Copied so callers can modify the result without touching the object returned by
                // the pose.
                return new Quaterniond(q);
            }
        } catch (ReflectiveOperationException | RuntimeException ignored) {
        }
        return new Quaterniond();
    }

    public static Vec3 projectTargetOutOfSublevel(BlockEntity be, Vec3 target) {
        ensureInitialized();
        if (!available || sableHelper == null || target == null) {
            return target;
        }
        try {
            // Passes the block's level with the target; a non-Vec3 result or any failure leaves
            // the target as given.
            Object result = sableProjectOut.invoke(sableHelper, be.getLevel(), target);
            return result instanceof Vec3 vec ? vec : target;
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            return target;
        }
    }

    // Reuses (or creates) a detached navigation table bound to the owner's position and level,
    // so navigation targets can be evaluated as if inserted into a real table.
    private static Object createFakeNavTable(CompassBlockEntity owner) throws ReflectiveOperationException {
        // The table is created only when the owner holds nothing or an object of another class,
        // then stored back on the owner.
        Object fake = owner.getSimulatedNavigationContext();
        if (fake == null || !navTableClass.isInstance(fake)) {
            fake = navTableClass
                    .getConstructor(BlockEntityType.class, BlockPos.class, BlockState.class)
                    .newInstance(navBlockEntityType, owner.getBlockPos(), ((Block) navBlock).defaultBlockState());
            owner.setSimulatedNavigationContext(fake);
        }

        ((BlockEntity) fake).setLevel(owner.getLevel());

        // Level and sub-level are rebound on each call, since the cached table is not placed in
        // the world; sub may be null when the owner is not on a sub-level.
        Object sub = sableGetContaining.invoke(sableHelper, owner);
        navSubLevel.set(fake, sub);
        return fake;
    }

    /**
     * Synchronized so concurrent first calls run the lookups once; later calls return at once.
     */
    private static synchronized void ensureInitialized() {
        if (initialized) {
            return;
        }
        initialized = true;

        try {
            navTableClass = Class.forName("dev.simulated_team.simulated.content.blocks.nav_table.NavTableBlockEntity");
            navigationTargetClass = Class.forName("dev.simulated_team.simulated.content.blocks.nav_table.navigation_target.NavigationTarget");
            targetOfStack = navigationTargetClass.getMethod("ofStack", ItemStack.class);
            targetGetTarget = navigationTargetClass.getMethod("getTarget", navTableClass, ItemStack.class);
            targetOnInsert = navigationTargetClass.getMethod("onInsert", ItemStack.class, navTableClass, Player.class);
            navGetTargetPosition = navTableClass.getMethod("getTargetPosition", boolean.class);
            navCurrentTarget = navTableClass.getField("currentTarget");
            navSubLevel = navTableClass.getField("subLevel");

            Class<?> simBETypes = Class.forName("dev.simulated_team.simulated.index.SimBlockEntityTypes");
            Object beEntry = simBETypes.getField("NAVIGATION_TABLE").get(null);
            // The registry entries are read through their get method to obtain the registered type
            // and block.
            navBlockEntityType = beEntry.getClass().getMethod("get").invoke(beEntry);

            Class<?> simBlocks = Class.forName("dev.simulated_team.simulated.index.SimBlocks");
            Object blockEntry = simBlocks.getField("NAVIGATION_TABLE").get(null);
            navBlock = blockEntry.getClass().getMethod("get").invoke(blockEntry);

            Class<?> sableClass = Class.forName("dev.ryanhcode.sable.Sable");
            sableHelper = sableClass.getField("HELPER").get(null);
            // These two go through findMethod because they are looked up on the helper's runtime
            // class, which may declare them non-publicly; a null from either leaves available
            // false.
            sableGetContaining = findMethod(sableHelper.getClass(), "getContaining", BlockEntity.class);
            sableProjectOut = findMethod(sableHelper.getClass(), "projectOutOfSubLevel", Level.class, Vec3.class);

            Class<?> subLevelClass = Class.forName("dev.ryanhcode.sable.sublevel.SubLevel");
            subLevelLogicalPose = subLevelClass.getMethod("logicalPose");

            Class<?> poseClass = Class.forName("dev.ryanhcode.sable.companion.math.Pose3d");
            poseTransformPosition = poseClass.getMethod("transformPosition", Vec3.class);
            poseOrientation = poseClass.getMethod("orientation");

            available = sableGetContaining != null && sableProjectOut != null;
        } catch (ReflectiveOperationException | LinkageError ignored) {
            available = false;
        }
    }

    /**
     * Tries public methods, including inherited ones, then non-public ones declared directly on
     * type, which are made accessible; returns null when neither exists.
     */
    private static Method findMethod(Class<?> type, String name, Class<?>... params) {
        try {
            return type.getMethod(name, params);
        } catch (NoSuchMethodException ignored) {
            try {
                Method method = type.getDeclaredMethod(name, params);
                method.setAccessible(true);
                return method;
            } catch (NoSuchMethodException ignoredAgain) {
                return null;
            }
        }
    }
}
