/*
 * Reads Xaero's Minimap waypoints through reflection and turns them into "name | x | z" text
 * lines. AVAILABLE is set once by probing a minimap class. collectCurrentWaypointSet walks from
 * the minimap module to the current session, its waypoint set and then its iterable of waypoints.
 * It skips temporary and non-normal waypoints, cleans the names and caps the count. Any reflective
 * or runtime failure yields an empty list.
 */
package belvirio.client;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/**
 * Reads the current Xaero's Minimap waypoint set via reflection.
 */
public final class XaeroWaypointImporter {
    /**
     * Upper bound on the number of lines returned.
     */
    private static final int MAX_WAYPOINTS = 256;
    private static final boolean AVAILABLE = detectAvailable();

    private XaeroWaypointImporter() {}

    public static boolean isAvailable() {
        return AVAILABLE;
    }

    private static boolean detectAvailable() {
        try {
            // Passing false loads the class without running its static initialiser.
            Class.forName("xaero.hud.minimap.BuiltInHudModules", false, XaeroWaypointImporter.class.getClassLoader());
            return true;
        } catch (ClassNotFoundException ignored) {
            return false;
        }
    }

    /** Returns the waypoints as lines of the form Name | X | Z. */
    public static List<String> collectCurrentWaypointSet() {
        List<String> lines = new ArrayList<>();
        if (!isAvailable()) return lines;

        try {
            Class<?> builtIns = Class.forName("xaero.hud.minimap.BuiltInHudModules");
            Field minimapField = builtIns.getField("MINIMAP");
            Object minimapModule = minimapField.get(null);
            Object session = invoke(minimapModule, "getCurrentSession");
            if (session == null) return lines;
            Object waypointSet = invoke(session, "getWaypoints");
            if (waypointSet == null) return lines;
            Object waypointSource;
            // Tries getWaypoints and falls back to getList, so either method name is accepted.
            try {
                waypointSource = invoke(waypointSet, "getWaypoints");
            } catch (ReflectiveOperationException ignored) {
                waypointSource = invoke(waypointSet, "getList");
            }
            if (!(waypointSource instanceof Iterable<?> iterable)) return lines;

            for (Object waypoint : iterable) {
                // The loop stops at the first null element or once 256 lines are collected.
                if (waypoint == null || lines.size() >= MAX_WAYPOINTS) break;
                if (booleanMethod(waypoint, "isTemporary")) continue;
                Object purpose = invokeOptional(waypoint, "getPurpose");
                // Compared through String.valueOf, so an enum purpose matches by its string form.
                // A waypoint without getPurpose is kept.
                if (purpose != null && !"NORMAL".equals(String.valueOf(purpose))) continue;

                int x = numberMethod(waypoint, "getX");
                int z = numberMethod(waypoint, "getZ");
                String name = String.valueOf(invoke(waypoint, "getName"));
                name = sanitizeName(name);
                // Blank names are numbered by position in the output. For example, a blank third
                // kept waypoint becomes "Waypoint 3".
                if (name.isBlank()) name = "Waypoint " + (lines.size() + 1);
                lines.add(name + " | " + x + " | " + z);
            }
        } catch (ReflectiveOperationException | RuntimeException ignored) {
            // One failing waypoint, such as a non-numeric coordinate, discards the whole list
            // rather than returning partial results.
            lines.clear();
        }
        return lines;
    }

    private static Object invoke(Object target, String method) throws ReflectiveOperationException {
        // getMethod finds public methods only, inherited ones included.
        Method m = target.getClass().getMethod(method);
        return m.invoke(target);
    }

    private static Object invokeOptional(Object target, String method) {
        try {
            return invoke(target, method);
        } catch (ReflectiveOperationException ignored) {
            return null;
        }
    }

    private static boolean booleanMethod(Object target, String method) {
        Object value = invokeOptional(target, method);
        // A missing method or a non-Boolean result counts as false.
        return value instanceof Boolean b && b;
    }

    private static int numberMethod(Object target, String method) throws ReflectiveOperationException {
        Object value = invoke(target, method);
        if (value instanceof Number n) return n.intValue();
        // Thrown as a checked reflective exception so the caller's catch clears the list.
        throw new ReflectiveOperationException("Xaero method " + method + " did not return a number");
    }

    private static String sanitizeName(String value) {
        if (value == null) return "";
        // Line breaks and '|' are replaced because '|' separates the columns of each line. Names
        // longer than 80 characters are cut to 80.
        String clean = value.replace('\n', ' ').replace('\r', ' ').replace('|', '/').trim();
        return clean.length() <= 80 ? clean : clean.substring(0, 80);
    }

}
