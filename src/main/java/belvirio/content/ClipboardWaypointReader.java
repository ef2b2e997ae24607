/*
 * Collects coordinate waypoints from Create clipboards near a position. findNearby scans a cube of
 * radius 2 around the origin, leaving out the origin itself, and sorts the clipboards found from
 * nearest to farthest. It then parses every entry on every page and keeps the lines that yield X
 * and Z. Page data comes from the clipboard's components method, which is found by reflection on
 * the first use and cached for all later calls. parse tries three text formats in a fixed order
 * and returns null for anything else.
 */
package belvirio.content;

import com.simibubi.create.content.equipment.clipboard.ClipboardBlockEntity;
import com.simibubi.create.content.equipment.clipboard.ClipboardEntry;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.minecraft.core.BlockPos;
import net.minecraft.core.component.DataComponentMap;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;

public final class ClipboardWaypointReader {
    /**
     * A radius of 2 covers offsets -2 to +2 on each axis, which is 125 positions including the
     * origin.
     */
    private static final int SEARCH_RADIUS = 2;
    /**
     * The volatile pair supports double-checked caching; resolved becomes true even when no method
     * was found, so a null result is cached and never retried.
     */
    private static volatile Method clipboardComponentsMethod;
    private static volatile boolean clipboardComponentsResolved;
    /**
     * An optional name and separator, then x and z, each with an optional ':' or '=', matched
     * case-insensitively: "Base x: 100 z: -20" gives "Base", 100 and -20.
     */
    private static final Pattern LABELED = Pattern.compile(
            "(?i)^\\s*(.*?)\\s*(?:[|:;-]\\s*)?x\\s*[:=]?\\s*(-?\\d+)\\D+?z\\s*[:=]?\\s*(-?\\d+)\\s*$");
    /**
     * A name, then '|' or ':', then two numbers: "Mine | 40, 60" gives "Mine", 40 and 60.
     */
    private static final Pattern NAME_PIPE = Pattern.compile(
            "^\\s*(.*?)\\s*[|:]\\s*(-?\\d+)\\s*[|,;/]\\s*(-?\\d+)\\s*$");
    /**
     * Coordinates first with an optional trailing name: "40,60 - Farm" gives 40, 60 and "Farm";
     * "40 60" does not match because a separator is required.
     */
    private static final Pattern PAIR = Pattern.compile(
            "^\\s*(-?\\d+)\\s*[,;/|]\\s*(-?\\d+)\\s*(?:[|:-]\\s*(.*?))?\\s*$");

    private ClipboardWaypointReader() {
    }

    public static List<CompassWaypoint> findNearby(Level level, BlockPos origin) {
        List<BlockPos> clipboards = new ArrayList<>();

        // betweenClosed reuses one mutable position, which is why matches are copied with
        // immutable() before being stored.
        for (BlockPos pos : BlockPos.betweenClosed(origin.offset(-SEARCH_RADIUS, -SEARCH_RADIUS, -SEARCH_RADIUS),
                origin.offset(SEARCH_RADIUS, SEARCH_RADIUS, SEARCH_RADIUS))) {
            if (pos.equals(origin))
                continue;

            BlockEntity be = level.getBlockEntity(pos);
            if (be instanceof ClipboardBlockEntity) {
                clipboards.add(pos.immutable());
            }
        }

        // Nearest first, so waypoints come in clipboard distance order, then in page and entry
        // order.
        clipboards.sort(Comparator.comparingDouble(pos -> pos.distSqr(origin)));

        List<CompassWaypoint> result = new ArrayList<>();
        for (BlockPos pos : clipboards) {
            BlockEntity be = level.getBlockEntity(pos);
            if (be instanceof ClipboardBlockEntity clipboard) {
                for (List<ClipboardEntry> page : readPages(clipboard)) {
                    for (ClipboardEntry entry : page) {
                        CompassWaypoint waypoint = parse(entry.text.getString());
                        if (waypoint != null) {
                            result.add(waypoint);
                        }
                    }
                }
            }
        }
        return result;
    }

    /**
     * Returns an empty list when the method is missing, when invoking it fails or when it does not
     * return a DataComponentMap.
     */
    private static List<List<ClipboardEntry>> readPages(ClipboardBlockEntity clipboard) {
        try {
            Method componentsMethod = findComponentsMethod(clipboard.getClass());
            if (componentsMethod == null)
                return List.of();

            Object value = componentsMethod.invoke(clipboard);
            if (value instanceof DataComponentMap map) {
                return ClipboardEntry.readAll(map);
            }
        } catch (ReflectiveOperationException ignored) {
        }
        return List.of();
    }

    /**
     * Walks up from the first clipboard's class looking for a declared no-argument components
     * method and makes it accessible; later calls reuse that result for every clipboard, whatever
     * its class.
     */
    private static Method findComponentsMethod(Class<?> type) {
        if (clipboardComponentsResolved)
            return clipboardComponentsMethod;
        synchronized (ClipboardWaypointReader.class) {
            if (clipboardComponentsResolved)
                return clipboardComponentsMethod;
            Class<?> current = type;
            while (current != null) {
                try {
                    clipboardComponentsMethod = current.getDeclaredMethod("components");
                    clipboardComponentsMethod.setAccessible(true);
                    break;
                } catch (NoSuchMethodException ignored) {
                    current = current.getSuperclass();
                }
            }
            clipboardComponentsResolved = true;
            return clipboardComponentsMethod;
        }
    }

    static CompassWaypoint parse(String text) {
        if (text == null || text.isBlank())
            return null;

        // The order of the formats matters: "A: 1, 2" has no x, so it fails LABELED and then
        // matches NAME_PIPE.
        Matcher m = LABELED.matcher(text);
        if (m.matches()) {
            return waypoint(cleanName(m.group(1)), m.group(2), m.group(3));
        }

        m = NAME_PIPE.matcher(text);
        if (m.matches()) {
            return waypoint(cleanName(m.group(1)), m.group(2), m.group(3));
        }

        m = PAIR.matcher(text);
        if (m.matches()) {
            return waypoint(cleanName(m.group(3)), m.group(1), m.group(2));
        }

        return null;
    }

    /**
     * Numbers too large for an int, such as "x 99999999999 z 0", give null instead of throwing.
     */
    private static CompassWaypoint waypoint(String name, String x, String z) {
        try {
            return new CompassWaypoint(name, Integer.parseInt(x), Integer.parseInt(z));
        } catch (NumberFormatException ignored) {
            return null;
        }
    }

    /**
     * A null group, such as PAIR without a name, becomes ""; otherwise leading and trailing
     * dashes, colons, pipes and whitespace are stripped, so "- Farm |" becomes "Farm".
     */
    private static String cleanName(String name) {
        if (name == null)
            return "";
        return name.trim().replaceAll("^[\\-:|\\s]+|[\\-:|\\s]+$", "");
    }

}
