// Stand-in for Xaero's Minimap's BuiltInHudModules: the minimap module, whose current session holds the current
// waypoint set, a list of waypoints that tests fill or empty.
package xaero.hud.minimap;

import java.util.ArrayList;
import java.util.List;

public final class BuiltInHudModules {
    public static final MinimapModule MINIMAP = new MinimapModule();

    private BuiltInHudModules() {
    }

    public static final class MinimapModule {
        private final Session session = new Session();

        public Session getCurrentSession() { return session; }
    }

    public static final class Session {
        private final WaypointSet waypoints = new WaypointSet();

        public WaypointSet getWaypoints() { return waypoints; }
    }

    public static final class WaypointSet {
        private final List<Waypoint> list = new ArrayList<>();

        public List<Waypoint> getWaypoints() { return list; }
    }

    public enum Purpose { NORMAL, DEATH }

    public static final class Waypoint {
        private final int x, z;
        private final String name;
        private final Purpose purpose;
        private final boolean temporary;

        public Waypoint(int x, int z, String name, Purpose purpose, boolean temporary) {
            this.x = x;
            this.z = z;
            this.name = name;
            this.purpose = purpose;
            this.temporary = temporary;
        }

        public int getX() { return x; }
        public int getZ() { return z; }
        public String getName() { return name; }
        public Purpose getPurpose() { return purpose; }
        public boolean isTemporary() { return temporary; }
    }
}
