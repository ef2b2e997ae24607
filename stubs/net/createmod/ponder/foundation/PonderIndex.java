// Stand-in for Ponder's PonderIndex: keeps the plugins and their storyboards by component, and plays a storyboard.
package net.createmod.ponder.foundation;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.createmod.ponder.api.registration.PonderPlugin;
import net.createmod.ponder.api.registration.PonderSceneRegistrationHelper;
import net.createmod.ponder.api.registration.PonderSceneRegistrationHelper.StoryBoard;
import net.createmod.ponder.api.scene.SceneBuilder;
import net.createmod.ponder.api.scene.SceneBuildingUtil;

public final class PonderIndex {
    private static final List<PonderPlugin> PLUGINS = new ArrayList<>();
    private static final Map<Object, Map<String, StoryBoard>> BY_COMPONENT = new LinkedHashMap<>();

    private PonderIndex() {
    }

    public static void addPlugin(PonderPlugin plugin) {
        PLUGINS.add(plugin);
        plugin.registerScenes(new PonderSceneRegistrationHelper<>(plugin.getModId(), BY_COMPONENT));
    }

    public static List<PonderPlugin> plugins() { return PLUGINS; }

    /** Every storyboard id (namespace:path). */
    public static List<String> storyBoardIds() {
        return BY_COMPONENT.values().stream().flatMap(boards -> boards.keySet().stream()).toList();
    }

    /** The storyboard ids filed under a component. */
    public static List<String> storyBoardIds(Object component) {
        return List.copyOf(BY_COMPONENT.getOrDefault(component, Map.of()).keySet());
    }

    /** Builds the storyboard's scene and plays it against a fresh scene level. */
    public static SceneBuilder runStoryBoard(String id) {
        StoryBoard board = BY_COMPONENT.values().stream().map(boards -> boards.get(id)).filter(Objects::nonNull).findFirst()
                .orElseThrow(() -> new IllegalArgumentException("No storyboard " + id));
        SceneBuilder scene = new SceneBuilder();
        board.program(scene, new SceneBuildingUtil(scene));
        scene.run();
        return scene;
    }
}
