/*
 * Optionally bridges to a physics library found at runtime through reflection. It maps a
 * world-space ray into the local frame of the sub-level containing a block, and measures squared
 * distance in a way that takes sub-levels into account. Both public methods call init first, which
 * reads the library's static HELPER once and caches two of its methods. If the class, the field or
 * either method is missing, every call falls back to plain vector math. Reflection failures during
 * a call are swallowed and return the untransformed input.
 */
package belvirio.compat;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public final class SablePhysicsCompat {
    public record Ray(Vec3 from, Vec3 to) {}

    /**
     * initialized is set before the lookup, so the lookup runs at most once even when it fails;
     * available becomes true only after helper and both methods are found.
     */
    private static boolean initialized;
    private static boolean available;
    private static Object helper;
    private static Method getContaining;
    private static Method distanceSquared;

    private SablePhysicsCompat() {}

    /**
     * Returns the ray in the local coordinates of the sub-level that contains pos, using the pose
     * for partialTick. The original endpoints come back unchanged when no sub-level contains pos,
     * when the pose or inverse method is missing, when a call fails, or when a result is not a
     * Vec3.
     */
    public static Ray toLocalRay(Level level, BlockPos pos, Vec3 from, Vec3 to, float partialTick) {
        init();
        if (!available || level == null) return new Ray(from, to);

        try {
            Object subLevel = getContaining.invoke(helper, level, pos);
            if (subLevel == null) return new Ray(from, to);

            Object pose = renderPose(subLevel, partialTick);
            if (pose == null) return new Ray(from, to);

            // The inverse-transform method is looked up on each call from the pose's runtime class
            // and is not cached.
            Method inverse = findVec3Method(pose.getClass(), "transformPositionInverse");
            if (inverse == null) return new Ray(from, to);

            Object localFrom = inverse.invoke(pose, from);
            Object localTo = inverse.invoke(pose, to);
            if (localFrom instanceof Vec3 fromVec && localTo instanceof Vec3 toVec) {
                return new Ray(fromVec, toVec);
            }
        } catch (ReflectiveOperationException | LinkageError ignored) {
        }

        return new Ray(from, to);
    }

    /**
     * Falls back to a.distanceToSqr(b) for a null level, a missing library, a non-Number result or
     * a reflective failure.
     */
    public static double distanceSquared(Level level, Vec3 a, Vec3 b) {
        init();
        if (!available || level == null) return a.distanceToSqr(b);

        try {
            Object value = distanceSquared.invoke(helper, level, a, b);
            if (value instanceof Number number) return number.doubleValue();
        } catch (ReflectiveOperationException | LinkageError ignored) {
        }

        return a.distanceToSqr(b);
    }

    private static synchronized void init() {
        if (initialized) return;
        initialized = true;

        try {
            // Passing false only checks that the class is present; reading HELPER below is what
            // runs its static initializer.
            Class<?> sable = Class.forName("dev.ryanhcode.sable.Sable", false, SablePhysicsCompat.class.getClassLoader());
            Field helperField = sable.getField("HELPER");
            Object foundHelper = helperField.get(null);
            if (foundHelper == null) return;

            Method containing = null;
            Method distance = null;
            // Methods are matched by name and parameter shape, and each parameter only has to
            // accept Level, BlockPos or Vec3, so declared supertypes also match; the first match
            // found wins.
            for (Method method : foundHelper.getClass().getMethods()) {
                Class<?>[] params = method.getParameterTypes();
                if (containing == null
                        && method.getName().equals("getContaining")
                        && params.length == 2
                        && params[0].isAssignableFrom(Level.class)
                        && params[1].isAssignableFrom(BlockPos.class)) {
                    containing = method;
                }
                if (distance == null
                        && method.getName().equals("distanceSquaredWithSubLevels")
                        && params.length == 3
                        && params[0].isAssignableFrom(Level.class)
                        && params[1].isAssignableFrom(Vec3.class)
                        && params[2].isAssignableFrom(Vec3.class)) {
                    distance = method;
                }
            }

            // The fields are published only after both methods are found, so a partial match
            // leaves available false.
            if (containing == null || distance == null) return;
            helper = foundHelper;
            getContaining = containing;
            distanceSquared = distance;
            available = true;
        } catch (ReflectiveOperationException | LinkageError ignored) {
            available = false;
        }
    }

    /**
     * Prefers renderPose(float) for the interpolated pose and falls back to logicalPose() when it
     * is absent; any other reflective error propagates to toLocalRay.
     */
    private static Object renderPose(Object subLevel, float partialTick) throws ReflectiveOperationException {
        try {
            Method renderPose = subLevel.getClass().getMethod("renderPose", float.class);
            return renderPose.invoke(subLevel, partialTick);
        } catch (NoSuchMethodException ignored) {
            Method logicalPose = subLevel.getClass().getMethod("logicalPose");
            return logicalPose.invoke(subLevel);
        }
    }

    /**
     * Returns the first public method with this name whose single parameter accepts a Vec3, or
     * null.
     */
    private static Method findVec3Method(Class<?> type, String name) {
        for (Method method : type.getMethods()) {
            Class<?>[] params = method.getParameterTypes();
            if (method.getName().equals(name) && params.length == 1 && params[0].isAssignableFrom(Vec3.class)) {
                return method;
            }
        }
        return null;
    }
}
